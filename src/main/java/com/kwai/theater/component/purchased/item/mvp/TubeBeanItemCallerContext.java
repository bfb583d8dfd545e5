/*
 * Per-row context for TubeBeanInfo rows, adding the list adapter and the page-level
 * TubeBeanCallerContext to the recycler row context.
 */
package com.kwai.theater.component.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.purchased.mvp.TubeBeanCallerContext;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanItemCallerContext extends
        PresenterHolder.RecyclerContext<TubeBeanInfo> {
    public RecyclerAdapter<TubeBeanInfo, ?> mRecyclerAdapter;
    public TubeBeanCallerContext mTubeBeanCallerContext;
}
