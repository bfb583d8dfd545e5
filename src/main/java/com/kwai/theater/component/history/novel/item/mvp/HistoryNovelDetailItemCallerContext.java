/*
 * Per-row context for the novel history item presenters. Besides the bound Book from the recycler
 * context, it links to the list-level caller context, the page parameters and the adapter.
 */
package com.kwai.theater.component.history.novel.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;

public class HistoryNovelDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
    /**
     * Supplies isEditing and notifyItemSelectionChanged, which the click and collection presenters
     * read.
     */
    public HistoryNovelDetailCallerContext mHistoryDetailCallerContext;
    public TubeHistoryDetailParam mHistoryDetailParam;
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;
}
