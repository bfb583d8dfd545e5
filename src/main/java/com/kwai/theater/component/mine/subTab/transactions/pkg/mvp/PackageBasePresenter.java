/*
 * Base for package-tab presenters; on bind it fetches the shared PackageModel from the caller
 * context.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public abstract class PackageBasePresenter extends BaseMvpPresenter<TransactionsInfo, PackageModel> {
    public PackageModel model;

    @Override
    public void onBind() {
        super.onBind();
        // Subclasses call super.onBind first, so this field is set before they read it.
        this.model = (PackageModel) getCallerContext();
    }
}
