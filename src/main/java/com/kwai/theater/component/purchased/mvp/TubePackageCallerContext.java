/*
 * Caller context for the TransactionsInfo list, adding a single public isDateClick flag, false by
 * default, to the inherited recycler-view state.
 */
package com.kwai.theater.component.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.newmine.purchased.request.TubePackageResultData;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageCallerContext extends RecyclerViewCallerContext<TubePackageResultData, TransactionsInfo> {
    public boolean isDateClick;
}
