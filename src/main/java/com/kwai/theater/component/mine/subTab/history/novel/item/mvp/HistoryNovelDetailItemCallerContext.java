/*
 * Per-row context for novel history presenters. Alongside the Book model inherited from the
 * recycler context, it carries the list-level caller context, which holds the edit flag and the
 * selection callback, plus the page parameters and the adapter.
 */
package com.kwai.theater.component.mine.subTab.history.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;

public class HistoryNovelDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {

    public HistoryNovelDetailCallerContext mHistoryDetailCallerContext;
    public HistoryDetailParam mDetailParam;
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;
}
