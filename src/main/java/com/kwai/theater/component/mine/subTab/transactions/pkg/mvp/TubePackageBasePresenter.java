/*
 * Base for presenters that bind TransactionsInfo items. Each onBind caches the caller context in
 * mCallerContext, so subclasses can reach its shared state through that field.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.mvp;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public abstract class TubePackageBasePresenter extends RecyclerViewBasePresenter<TransactionsInfo, TubePackageCallerContext> {

    public TubePackageCallerContext mCallerContext;

    @CallSuper
    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
