/*
 * Per-item context for the collect-detail item presenters, extending the recycler context with the
 * adapter, the page parameters and the page-level caller context.
 */
package com.kwai.theater.component.newmine.chase.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.newmine.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.component.newmine.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {

    public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;

    public TubeCollectDetailParam mCollectDetailParam;

    /**
     * Page-level state: the item presenters read its editing flag and notify it of selection
     * changes.
     */
    public CollectDetailCallerContext mCollectDetailCallerContext;
}
