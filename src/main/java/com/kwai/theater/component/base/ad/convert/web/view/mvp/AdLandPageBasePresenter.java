/*
 * Base presenter for the ad landing page; on bind it keeps the caller context as a landing-page
 * context.
 */
package com.kwai.theater.component.base.ad.convert.web.view.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class AdLandPageBasePresenter extends Presenter {
    public AdLandPageCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, AdLandPageBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // Cast fails unless the bound caller context is an AdLandPageCallerContext; subclasses can
        // read mCallerContext only after onBind.
        this.mCallerContext = (AdLandPageCallerContext) getCallerContext();
    }
}
