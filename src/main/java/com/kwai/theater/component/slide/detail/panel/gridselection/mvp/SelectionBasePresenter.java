/*
 * Base presenter for the selection panel: onBind casts the caller context to
 * SelectionCallerContext, so subclasses must call super.onBind() before they use mCallerContext.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class SelectionBasePresenter extends Presenter {
    public SelectionCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SelectionBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        this.mCallerContext = (SelectionCallerContext) getCallerContext();
    }
}
