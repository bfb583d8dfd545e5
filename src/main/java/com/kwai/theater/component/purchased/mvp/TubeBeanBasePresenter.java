/*
 * Base for presenters bound to TubeBeanInfo items; onBind caches the typed caller context in
 * mCallerContext, which stays null until the first bind.
 */
package com.kwai.theater.component.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public abstract class TubeBeanBasePresenter
        extends RecyclerViewBasePresenter<TubeBeanInfo, TubeBeanCallerContext> {
    public TubeBeanCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
