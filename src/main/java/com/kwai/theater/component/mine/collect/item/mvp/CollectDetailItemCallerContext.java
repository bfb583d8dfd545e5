/*
 * Per-item context for collect-list presenters. It adds the page-level context and an adapter
 * reference to the base recycler context, and MineCollectDetailAdapter fills both on every bind.
 */
package com.kwai.theater.component.mine.collect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.collect.MineCollectDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {
    public MineCollectDetailCallerContext mCollectDetailCallerContext;
    public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
}
