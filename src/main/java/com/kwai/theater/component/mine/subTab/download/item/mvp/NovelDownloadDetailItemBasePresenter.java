package com.kwai.theater.component.mine.subTab.download.item.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;

/**
 * Shared base class for the row presenters, fixing the model type to Book and the context type to
 * NovelDownloadDetailItemCallerContext.
 */
public class NovelDownloadDetailItemBasePresenter extends RecyclerItemBasePresenter<Book, NovelDownloadDetailItemCallerContext> {
    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, NovelDownloadDetailItemBasePresenter.class, "1")) {
            super.onBind();
        }
    }
}
