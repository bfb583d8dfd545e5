/*
 * Base type for collect-grid item presenters, fixing the model to TubeInfo and the context to the
 * item context.
 */
package com.kwai.theater.component.chase.tube.collect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemBasePresenter extends
    RecyclerItemBasePresenter<TubeInfo, CollectDetailItemCallerContext> {
}
