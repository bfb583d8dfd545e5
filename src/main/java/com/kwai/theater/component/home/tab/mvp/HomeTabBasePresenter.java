/*
 * Base for home tab presenters: onBind casts the bound caller context to HomeTabCallerContext, so
 * subclasses must call super.onBind() before touching mCallerContext.
 */
package com.kwai.theater.component.home.tab.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class HomeTabBasePresenter extends Presenter {
    public HomeTabCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HomeTabBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        mCallerContext = (HomeTabCallerContext) getCallerContext();
    }
}
