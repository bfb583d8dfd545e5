/*
 * Page-level list context typed over TubeBeanResultData and TubeBeanInfo, with an added
 * isClickDate flag readable by anything that holds it.
 */
package com.kwai.theater.component.mine.subTab.transactions.bean.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.mine.subTab.purchased.request.TubeBeanResultData;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanCallerContext extends RecyclerViewCallerContext<TubeBeanResultData, TubeBeanInfo> {
    public boolean isClickDate;
}
