/*
 * Holder for one download-list row, carrying the Book plus the shared adapter, list model and
 * detail parameters that the row's presenters read.
 */
package com.kwai.theater.component.mine.subTab.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.mine.subTab.download.mvp.DownloadListPresenter;

public class DownloadItemModel extends RecyclerItemHolder.ItemHolder<Book> {

    public RecyclerAdapter<Book, ?> adapter;
    /**
     * Shared list model; row presenters read its loading flag to decide whether select icons show,
     * and call it to notify refresh listeners.
     */
    public DownloadListPresenter presenter;
    public NovelDownloadDetailParam param;
}
