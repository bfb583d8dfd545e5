/*
 * Fixes the item model to TubeInfo and the per-row context to HistoryDetailItemCallerContext for
 * the history row presenters.
 */
package com.kwai.theater.component.mine.history.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemBasePresenter extends RecyclerItemBasePresenter<TubeInfo, HistoryDetailItemCallerContext> {
    @Override
    public void onBind() {
        super.onBind();
    }
}
