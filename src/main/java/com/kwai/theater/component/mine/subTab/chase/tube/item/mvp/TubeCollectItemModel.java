/*
 * Per-row holder for a collected TubeInfo, carrying references that the adapter fills in at bind
 * time: the detail param, the detail view model and the list adapter.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.mvp.TubeCollectDetailViewModel;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubeCollectItemModel extends RecyclerItemHolder.ItemHolder<TubeInfo> {
	public TubeCollectDetailParam collectDetailParam;
	public TubeCollectDetailViewModel tubePresenter;
	public RecyclerAdapter<TubeInfo, ?> adapter;
}
