/*
 * Shared state for the package tab, adding one flag to the base model.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpModel;
import com.kwai.theater.component.newmine.purchased.request.TubePackageResultData;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class PackageModel extends BaseMvpModel<TubePackageResultData, TransactionsInfo> {
    /**
     * Set once a month is picked in PackageDatePresenter. PackageListPresenter reads it to decide
     * whether the date row stays visible on an empty list.
     */
    public boolean hasDateFilter;
}
