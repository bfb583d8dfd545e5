/*
 * Per-row context for the novel history list. The adapter fills its three fields on every bind
 * from the page context, giving item presenters the shared adapter, entry param and page context.
 */
package com.kwai.theater.component.newmine.history.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.newmine.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;

public class HistoryNovelDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {

    public RecyclerAdapter<Book, ?> mRecyclerAdapter;
    public TubeHistoryDetailParam mHistoryDetailParam;
    public HistoryNovelDetailCallerContext mHistoryDetailCallerContext;
}
