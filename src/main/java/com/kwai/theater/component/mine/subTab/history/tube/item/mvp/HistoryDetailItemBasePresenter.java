/*
 * Common base for the presenters of one watch-history item, binding a TubeInfo model with
 * HistoryDetailItemCallerContext; onBind returns early when PatchProxy handles the call and
 * otherwise defers to the parent.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemBasePresenter extends RecyclerItemBasePresenter<TubeInfo, HistoryDetailItemCallerContext> {
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, HistoryDetailItemBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
    }
}
