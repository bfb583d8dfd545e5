/*
 * Base presenter for the history novel list that binds Book items; after the parent's onBind it
 * caches the caller context in a public field for subclasses.
 */
package com.kwai.theater.component.mine.subTab.history.novel.mvp;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;

public abstract class HistoryNovelDetailBasePresenter extends RecyclerViewBasePresenter<Book, HistoryNovelDetailCallerContext> {
    public HistoryNovelDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryNovelDetailBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
