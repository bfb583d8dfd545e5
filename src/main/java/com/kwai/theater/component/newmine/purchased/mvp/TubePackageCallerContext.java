/*
 * Shared context for the TransactionsInfo list. It adds one flag, isDateClick, to the base caller
 * context.
 */
package com.kwai.theater.component.newmine.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.newmine.purchased.request.TubePackageResultData;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageCallerContext extends RecyclerViewCallerContext<TubePackageResultData, TransactionsInfo> {
    public boolean isDateClick;
}
