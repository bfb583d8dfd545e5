/*
 * Fixes the row model to TubeInfo and the shared context to CollectDetailItemCallerContext for
 * every presenter that binds one collected-tube row.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemBasePresenter extends RecyclerItemBasePresenter<TubeInfo, CollectDetailItemCallerContext> {
}
