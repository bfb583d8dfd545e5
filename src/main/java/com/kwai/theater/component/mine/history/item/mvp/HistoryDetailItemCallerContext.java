/*
 * Per-row context shared by the history row presenters. It adds the screen-level context and an
 * adapter reference, both filled in by MineHistoryDetailAdapter on each bind.
 */
package com.kwai.theater.component.mine.history.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.history.HistoryDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {

    public HistoryDetailCallerContext mHistoryDetailCallerContext;

    public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;

}
