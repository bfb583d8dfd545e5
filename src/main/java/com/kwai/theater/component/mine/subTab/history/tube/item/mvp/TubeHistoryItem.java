/*
 * A row holder that carries, besides its TubeInfo data, the page presenter, the page's detail
 * parameter and the adapter. TubeHistoryAdapter.bindItem refreshes all three on every bind so the
 * item presenters can read page-level state.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.mine.subTab.history.tube.mvp.TubeHistoryPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubeHistoryItem extends RecyclerItemHolder.ItemHolder<TubeInfo> {

    public TubeHistoryPresenter historyPresenter;
    public TubeHistoryDetailParam detailParam;
    public RecyclerAdapter<TubeInfo, ?> adapter;
}
