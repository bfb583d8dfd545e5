/*
 * Base for the history-detail list presenters: after the parent binding runs, it stores the caller
 * context in a public field so subclasses can read it directly.
 */
package com.kwai.theater.component.newmine.history.tube.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public abstract class HistoryDetailBasePresenter extends RecyclerViewBasePresenter<TubeInfo, HistoryDetailCallerContext> {
    public HistoryDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
