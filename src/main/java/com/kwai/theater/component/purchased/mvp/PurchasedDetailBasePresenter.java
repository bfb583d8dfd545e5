/*
 * Base for presenters of the purchased-detail list: each onBind runs the parent bind first, then
 * caches the typed caller context in a public field for subclasses.
 */
package com.kwai.theater.component.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.PurchasedInfo;

public abstract class PurchasedDetailBasePresenter
        extends RecyclerViewBasePresenter<PurchasedInfo, PurchasedDetailCallerContext> {
    public PurchasedDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
