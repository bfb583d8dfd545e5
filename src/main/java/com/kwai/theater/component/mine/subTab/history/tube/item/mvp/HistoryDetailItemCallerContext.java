/*
 * Per-item context shared by the watch-history item presenters; beyond the inherited model,
 * position, page list and fragment, it carries the detail parameter, the page-level context whose
 * isEditing flag and selection callback the presenters use, and the adapter.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {
    public HistoryDetailParam mDetailParam;
    public HistoryDetailCallerContext mHistoryDetailCallerContext;
    public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
}
