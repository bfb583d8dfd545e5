/*
 * Per-item context for the collect-detail list. It extends the recycler item context over Book
 * with the page parameters, the adapter, and the page-level context. The item presenters read that
 * page-level context's edit flag and call its selection callback.
 */
package com.kwai.theater.component.chase.novel.collect.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.chase.novel.collect.model.NovelCollectDetailParam;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailCallerContext;

public class NovelCollectDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {

    public NovelCollectDetailParam mNovelDetailParam;
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;

    public NovelCollectDetailCallerContext mCollectDetailCallerContext;
}
