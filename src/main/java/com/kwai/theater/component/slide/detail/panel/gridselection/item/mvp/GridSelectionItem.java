package com.kwai.theater.component.slide.detail.panel.gridselection.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.model.response.model.DetailInfo;

/**
 * 剧集选择格子中单个条目的Presenter基类.
 * 其父类的泛型第二个参数: {@link GridSelectionItemState}.
 */
public class GridSelectionItem
        extends RecyclerItemPresenter<DetailInfo, GridSelectionItemState> {
}
