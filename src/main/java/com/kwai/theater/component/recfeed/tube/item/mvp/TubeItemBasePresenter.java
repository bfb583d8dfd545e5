/*
 * Ties the generic item presenter to TubeInfo models and RecFeedItemCallerContext, so subclasses
 * see typed fields.
 */
package com.kwai.theater.component.recfeed.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubeItemBasePresenter
        extends RecyclerItemBasePresenter<TubeInfo, RecFeedItemCallerContext> {
}
