/*
 * Base presenter for the detail page that exposes its caller context as a typed
 * DetailPageCallerContext once bound.
 */
package com.kwai.theater.component.slide.detail.panel.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class DetailPageBasePresenter extends Presenter {
    public DetailPageCallerContext mCallerContext;

    @Override // com.kwai.theater.framework.core.mvp.Presenter
    public void onBind() {
        if (PatchProxy.applyVoid(this, DetailPageBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // This runs after super.onBind, so the field stays null before binding, and the cast
        // requires the bound context to be a DetailPageCallerContext.
        this.mCallerContext = (DetailPageCallerContext) getCallerContext();
    }
}
