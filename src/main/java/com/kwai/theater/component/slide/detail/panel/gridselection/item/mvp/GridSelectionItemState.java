/*
 * Holds the per-cell state that the grid selection item presenters read. It adds the panel model,
 * the local scene and the selection parameters to the base item holder.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.component.slide.detail.panel.gridselection.SelectionParam;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionModel;

/**
 * 剧集选择格子中单个条目的状态.
 */
public class GridSelectionItemState extends RecyclerItemHolder.ItemHolder<DetailInfo> {

    /**
     * TubeEpisodeChooseItemPresenter reads both sourceType and selectionParam through this model.
     */
    public GridSelectionModel panelModel;

    public SlideLocalScene localScene;

    public SelectionParam selectionParam;

}
