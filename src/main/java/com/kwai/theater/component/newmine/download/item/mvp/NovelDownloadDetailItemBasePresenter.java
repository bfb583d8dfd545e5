/*
 * Base presenter for one Book row in the download detail list, typed to the item caller context;
 * onBind only defers to the parent.
 */
package com.kwai.theater.component.newmine.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

public class NovelDownloadDetailItemBasePresenter extends RecyclerItemBasePresenter<Book, NovelDownloadDetailItemCallerContext> {
    @Override
    public void onBind() {
        super.onBind();
    }
}
