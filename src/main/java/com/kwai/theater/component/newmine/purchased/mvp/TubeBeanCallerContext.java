/*
 * Shared context for the tube bean list. The date picker presenter sets isClickDate to true once a
 * month is confirmed.
 */
package com.kwai.theater.component.newmine.purchased.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.newmine.purchased.request.TubeBeanResultData;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanCallerContext extends RecyclerViewCallerContext<TubeBeanResultData, TubeBeanInfo> {
    public boolean isClickDate;
}
