/*
 * Per-row context for ranking items, holding the Book model from its base class plus page-wide
 * references that NovelRankingAdapter fills in on every bind.
 */
package com.kwai.theater.component.novel.ranking.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.novel.ranking.mvp.NovelRankingCallerContext;

public class NovelRankingItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;

    public NovelRankingCallerContext mNovelRankingCallerContext;

}
