/*
 * Base presenter that, on bind, keeps the caller context as a HomeCallerContext for its
 * subclasses.
 */
package com.kwai.theater.component.slide.detail.home.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class HomeBasePresenter extends Presenter {
    public HomeCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HomeBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // This runs after super.onBind(). A context of any other type throws ClassCastException
        // here.
        mCallerContext = (HomeCallerContext) getCallerContext();
    }

}
