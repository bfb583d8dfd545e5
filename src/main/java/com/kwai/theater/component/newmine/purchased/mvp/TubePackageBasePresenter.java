/*
 * Base for presenters on the TransactionsInfo list. On bind, it caches the caller context in
 * mCallerContext, which subclasses use after calling super.onBind.
 */
package com.kwai.theater.component.newmine.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public abstract class TubePackageBasePresenter extends RecyclerViewBasePresenter<TransactionsInfo, TubePackageCallerContext> {
    public TubePackageCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
