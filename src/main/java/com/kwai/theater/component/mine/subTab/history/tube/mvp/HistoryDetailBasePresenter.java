/*
 * Base presenter for history detail list items: after the parent bind it keeps the shared
 * HistoryDetailCallerContext in a public field, so subclasses must call super.onBind() before they
 * use it.
 */
package com.kwai.theater.component.mine.subTab.history.tube.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public abstract class HistoryDetailBasePresenter extends RecyclerViewBasePresenter<TubeInfo, HistoryDetailCallerContext> {
    public HistoryDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryDetailBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
