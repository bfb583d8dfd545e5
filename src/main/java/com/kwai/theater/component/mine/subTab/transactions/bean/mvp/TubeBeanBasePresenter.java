/*
 * Base class for presenters bound to the page-level list context. onBind first runs the parent
 * binding and then caches getCallerContext(), cast to TubeBeanCallerContext, in mCallerContext.
 * Subclasses can read that field once super.onBind() has returned.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public abstract class TubeBeanBasePresenter
        extends RecyclerViewBasePresenter<TubeBeanInfo, TubeBeanCallerContext> {
    public TubeBeanCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, TubeBeanBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        mCallerContext = (TubeBeanCallerContext) getCallerContext();
    }
}
