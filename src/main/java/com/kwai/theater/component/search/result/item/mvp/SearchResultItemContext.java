/*
 * Holds the per-row data that search result presenters read: the DetailInfo item and position from
 * the base holder, plus the page's shared SearchResultModel and an optional video module.
 */
package com.kwai.theater.component.search.result.item.mvp;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.mvp.SearchResultModel;
import com.kwai.theater.component.search.result.video.HorizontalVideoPlayModule;

public class SearchResultItemContext extends RecyclerItemHolder.ItemHolder<DetailInfo> {

    @Nullable
    public HorizontalVideoPlayModule videoModel;
    public SearchResultModel resultModel;
}
