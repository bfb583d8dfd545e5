/*
 * Base for the download-detail presenters: on bind it caches the shared caller context, so
 * subclasses can reach its page list, listener lists and edit flag through mCallerContext.
 */
package com.kwai.theater.component.mine.subTab.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class NovelDownloadDetailBasePresenter extends RecyclerViewBasePresenter<Book, NovelDownloadDetailCallerContext> {

    public NovelDownloadDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, NovelDownloadDetailBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // mCallerContext is only set here, so subclasses must call super.onBind before they use
        // it.
        mCallerContext = getCallerContext();
    }
}
