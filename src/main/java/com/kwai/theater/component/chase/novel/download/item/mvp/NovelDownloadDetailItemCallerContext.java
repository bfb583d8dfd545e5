/*
 * Holds the per-item state shared by the download-list presenters. Besides the Book model, it
 * carries the list adapter, the page parameter, and the page-level context whose editing flag and
 * selection callback the click presenter uses.
 */
package com.kwai.theater.component.chase.novel.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.chase.novel.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailCallerContext;

public class NovelDownloadDetailItemCallerContext extends PresenterHolder.RecyclerContext<Book> {
    public RecyclerAdapter<Book, ?> mRecyclerAdapter;
    public NovelDownloadDetailParam mNovelDetailParam;
    public NovelDownloadDetailCallerContext mDetailCallerContext;

    public NovelDownloadDetailItemCallerContext() {
    }
}
