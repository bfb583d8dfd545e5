/*
 * Base presenter for the introduction panel: after the framework's bind, it casts the caller
 * context so subclasses read shared panel state from mCallerContext.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class PanelIntroductionBasePresenter extends Presenter {
    public PanelIntroductionCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PanelIntroductionBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // Subclasses must call super.onBind() before touching mCallerContext, or it is still
        // unset.
        mCallerContext = (PanelIntroductionCallerContext) getCallerContext();
    }
}
