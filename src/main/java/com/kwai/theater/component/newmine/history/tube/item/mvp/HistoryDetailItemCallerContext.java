/*
 * Per-item context that holds page-level references. HistoryDetailAdapter overwrites all three
 * fields from the page context on every bind, so presenters reading them see the page's values as
 * of that bind.
 */
package com.kwai.theater.component.newmine.history.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.newmine.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {

    public RecyclerAdapter<TubeInfo, ?> mRecyclerAdapter;
    public HistoryDetailCallerContext mHistoryDetailCallerContext;
    public TubeHistoryDetailParam mHistoryDetailParam;
}
