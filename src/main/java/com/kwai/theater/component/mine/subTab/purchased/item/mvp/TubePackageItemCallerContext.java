/*
 * Per-row context for TransactionsInfo item presenters. It adds links to the list's
 * TubePackageCallerContext and to the adapter over the same rows to the inherited row state.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.TubePackageCallerContext;
import com.kwai.theater.framework.core.model.TransactionsInfo;

public class TubePackageItemCallerContext extends PresenterHolder.RecyclerContext<TransactionsInfo> {
    public TubePackageCallerContext mTubePackageCallerContext;

    public RecyclerAdapter<TransactionsInfo, ?> mRecyclerAdapter;
}
