/*
 * Base presenter type for collect-list items, binding TubeInfo data with a
 * CollectDetailItemCallerContext.
 */
package com.kwai.theater.component.mine.collect.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class CollectDetailItemBasePresenter extends RecyclerItemBasePresenter<TubeInfo, CollectDetailItemCallerContext> {

}
