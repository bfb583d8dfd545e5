/*
 * Per-row context for TransactionsInfo rows, adding the list adapter and the page-level
 * TubePackageCallerContext to the recycler row context.
 */
package com.kwai.theater.component.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.purchased.mvp.TubePackageCallerContext;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageItemCallerContext extends
        PresenterHolder.RecyclerContext<TransactionsInfo> {
    public RecyclerAdapter<TransactionsInfo, ?> mRecyclerAdapter;
    public TubePackageCallerContext mTubePackageCallerContext;
}
