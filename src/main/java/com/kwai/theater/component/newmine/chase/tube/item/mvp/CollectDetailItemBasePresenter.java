/*
 * Shared base type that fixes TubeInfo as the model and the collect-detail item context for the
 * item presenters.
 */
package com.kwai.theater.component.newmine.chase.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemBasePresenter
        extends RecyclerItemBasePresenter<TubeInfo, CollectDetailItemCallerContext> {

}
