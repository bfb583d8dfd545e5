/*
 * Per-row context shared by the download-detail item presenters: it extends the recycler context
 * for Book rows with links to the page-level context, a detail parameter and the list adapter.
 */
package com.kwai.theater.component.newmine.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.newmine.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.newmine.download.mvp.NovelDownloadDetailCallerContext;

public class NovelDownloadDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
    /**
     * Page-level context; item presenters read its isEditing flag and call
     * notifyItemSelectionChanged on it.
     */
    public NovelDownloadDetailCallerContext mDetailCallerContext;
    public NovelDownloadDetailParam mNovelDetailParam;
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;
}
