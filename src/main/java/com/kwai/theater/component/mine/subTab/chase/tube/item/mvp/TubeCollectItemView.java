/*
 * Row presenter binding a TubeInfo through a TubeCollectItemModel, adding nothing to its base
 * class.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubeCollectItemView extends RecyclerItemPresenter<TubeInfo, TubeCollectItemModel> {
}
