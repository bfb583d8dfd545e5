/*
 * Shared base for the download-list item presenters, typed to a Book model and the item caller
 * context; its onBind only defers to the superclass.
 */
package com.kwai.theater.component.chase.novel.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelDownloadDetailItemBasePresenter extends RecyclerItemBasePresenter<Book, NovelDownloadDetailItemCallerContext> {
    public NovelDownloadDetailItemBasePresenter() {
    }

    public void onBind() {
        super.onBind();
    }
}
