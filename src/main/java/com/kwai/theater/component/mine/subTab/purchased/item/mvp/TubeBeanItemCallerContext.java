/*
 * Per-row context for TubeBeanInfo item presenters. It adds links to the list's
 * TubeBeanCallerContext and to the adapter holding the rows to the inherited row state.
 */
package com.kwai.theater.component.mine.subTab.purchased.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.transactions.bean.mvp.TubeBeanCallerContext;
import com.kwai.theater.framework.core.model.TubeBeanInfo;

public class TubeBeanItemCallerContext extends PresenterHolder.RecyclerContext<TubeBeanInfo> {
    public TubeBeanCallerContext mTubeBeanCallerContext;

    public RecyclerAdapter<TubeBeanInfo, ?> mRecyclerAdapter;
}
