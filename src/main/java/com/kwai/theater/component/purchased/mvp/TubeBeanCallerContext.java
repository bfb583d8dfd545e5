/*
 * Caller context for the TubeBeanInfo list, adding only a public isClickDate flag, false by
 * default, to the inherited recycler-view state.
 */
package com.kwai.theater.component.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.purchased.request.TubeBeanResultData;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanCallerContext extends RecyclerViewCallerContext<TubeBeanResultData, TubeBeanInfo> {
    public boolean isClickDate;
}
