/*
 * Base for presenters bound to TransactionsInfo items; onBind calls the parent first, then caches
 * the TubePackageCallerContext in mCallerContext for subclasses.
 */
package com.kwai.theater.component.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public abstract class TubePackageBasePresenter extends RecyclerViewBasePresenter<TransactionsInfo, TubePackageCallerContext> {
    public TubePackageCallerContext mCallerContext;

    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
