/*
 * Abstract base for presenters of a Book whose model is the download list model; onBind casts
 * getModel() and caches it in model.
 */
package com.kwai.theater.component.mine.subTab.download.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;

public abstract class DownloadDetailPresenter extends BaseMvpPresenter<Book, DownloadListPresenter> {

    public DownloadListPresenter model;

    @Override
    public void onBind() {
        super.onBind();
        model = (DownloadListPresenter) getModel();
    }
}
