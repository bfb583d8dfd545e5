/*
 * Network callback for a single-page fetch, started when the page of a tapped episode is not in
 * the cache. It keeps the presenter, the tube and the page cursor. Instead of acting on the
 * presenter inside the callback, it posts a FetchErrorTask or a FetchSuccessTask through
 * ThreadUtils.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.request.DetailPageRequest;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.utility.ThreadUtils;

/**
 * 点击剧集之后网络请求的的回调
 */
class FetchCallback extends NetworkCallback<DetailPageRequest, DetailResultData> {
    /**
     * The cursor of the page being fetched, later used with the tube id as the cache key for the
     * response.
     */
    final int pcursor;
    final TubeEpisodeChooseItemPresenter presenter;
    final TubeInfo tubeInfo;

    FetchCallback(TubeEpisodeChooseItemPresenter presenter, TubeInfo tubeInfo, int pcursor) {
        this.presenter = presenter;
        this.tubeInfo = tubeInfo;
        this.pcursor = pcursor;
    }

    @Override
    public void onFailure(@NonNull DetailPageRequest request, int errorCode, String errorMsg) {
        ThreadUtils.post(new FetchErrorTask(this));
    }

    @Override
    public void onSuccess(@NonNull DetailPageRequest request, @NonNull DetailResultData data) {
        ThreadUtils.post(new FetchSuccessTask(this, data));
    }
}
