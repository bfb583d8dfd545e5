/*
 * Shared context that pairs a TubePackageResultData page list with TransactionsInfo items and adds
 * one flag for date selection.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.mine.subTab.transactions.bean.request.TubePackageResultData;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageCallerContext extends RecyclerViewCallerContext<TubePackageResultData, TransactionsInfo> {

    /**
     * Defaults to false, and nothing in this class resets it.
     */
    public boolean isDateClick;
}
