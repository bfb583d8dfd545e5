/*
 * Per-row context: besides the model, position, fragment and page list from RecyclerContext, it
 * carries the adapter, the page-level collect context and the detail parameters that item
 * presenters read.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.CollectDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {
    public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    /**
     * Holds the isEditing flag that every row reads and the selection-change callback that rows
     * invoke.
     */
    public CollectDetailCallerContext mCollectDetailCallerContext;
    public ChaseDetailParam mDetailParam;
}
