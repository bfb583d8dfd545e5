/*
 * Per-item context that CollectDetailAdapter fills on each bind with the page caller context, its
 * param and the adapter reference that context holds, letting item presenters read page-level
 * state alongside the item's TubeInfo.
 */
package com.kwai.theater.component.chase.tube.collect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.chase.tube.collect.TubeCollectDetailParam;
import com.kwai.theater.component.chase.tube.collect.mvp.CollectDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemCallerContext
    extends PresenterHolder.RecyclerContext<TubeInfo> {
  public CollectDetailCallerContext mCollectDetailCallerContext;
  public TubeCollectDetailParam mCollectDetailParam;
  public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
}
