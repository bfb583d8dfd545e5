/*
 * Per-row context shared by the history item presenters. It carries the list adapter, the page
 * parameters (including the enter source) and the page-level context that holds edit mode, the
 * title times and the selection callback.
 */
package com.kwai.theater.component.history.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {
  public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
  public TubeHistoryDetailParam mHistoryDetailParam;
  public HistoryDetailCallerContext mHistoryDetailCallerContext;
}
