/*
 * Base for presenters on the purchased-detail list. On bind, it caches the caller context in a
 * public field, so subclasses can read mCallerContext after calling super.onBind.
 */
package com.kwai.theater.component.newmine.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public abstract class PurchasedDetailBasePresenter extends RecyclerViewBasePresenter<PurchasedInfo, PurchasedDetailCallerContext> {

    public PurchasedDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }

}
