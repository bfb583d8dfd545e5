/*
 * Base for presenters on the TubeBeanInfo list. On bind, it caches the caller context in
 * mCallerContext, which subclasses read after super.onBind.
 */
package com.kwai.theater.component.newmine.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public abstract class TubeBeanBasePresenter extends RecyclerViewBasePresenter<TubeBeanInfo, TubeBeanCallerContext> {
    public TubeBeanCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
