/*
 * Base presenter for one search result row. On each bind it copies the item, position and shared
 * page objects out of the holder into plain fields, so subclasses can read them directly.
 * Subclasses must call super.onBind() before using any of these fields, which @CallSuper enforces;
 * every presenter shown here does so as its first step.
 */
package com.kwai.theater.component.search.result.item.mvp;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.mvp.SearchResultModel;
import com.kwai.theater.component.search.result.video.SearchPlayController;

public class SearchResultItemModel extends RecyclerItemPresenter<DetailInfo, SearchResultItemContext> {
    public int position;
    public SearchResultPageParam pageParam;
    @NonNull
    public SearchPlayController videoModel;
    @NonNull
    public SearchResultModel resultModel;
    @NonNull
    public DetailInfo detailInfo;

    @Override
    @CallSuper
    public void onBind() {
        super.onBind();
        this.detailInfo = this.holder.item;
        SearchResultModel searchResultModel = this.holder.resultModel;
        this.resultModel = searchResultModel;
        // pageParam comes from the page model, not the row, so every row on the page sees the same
        // search word and flags.
        this.pageParam = searchResultModel.pageParam;
        this.position = this.holder.position;
        // This comes from the page's playController, not from the holder's own videoModel field,
        // so all rows share one controller.
        this.videoModel = searchResultModel.playController;
    }
}
