/*
 * Handles a successful single-page fetch. It copies the page's template list and caches the whole
 * response under the tube id and page cursor when that list is non-empty. It then dispatches the
 * list and clears pendingRequest.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetch请求成功后的逻辑处理
 */
class FetchSuccessTask implements Runnable {
    private final DetailResultData data;
    private final FetchCallback callback;

    FetchSuccessTask(FetchCallback pagedFetchCallback, DetailResultData data) {
        this.callback = pagedFetchCallback;
        this.data = data;
    }

    @Override
    public void run() {
        // A fresh list is always dispatched, so an empty page yields an empty list rather than
        // null, and dispatchItemClick takes its list path.
        List<DetailInfo> templateList = new ArrayList<>();
        List<DetailInfo> adList = this.data.getCtAdTemplateList();
        if (!CollectionUtils3.isEmpty(adList)) {
            templateList.addAll(adList);
            DetailRequestManager manager = DetailRequestManager.getInstance();
            // Empty pages are not cached, so a later tap on the same page requests it again.
            manager.putCache(this.callback.tubeInfo.tubeId, this.callback.pcursor, this.data);
        }
        Logger2.info("TubeEpisodeChooseItemClickPresenter", "p: " + this.callback.presenter.page + ", handleClickItem request onSuccess size: " + adList.size());
        this.callback.presenter.dispatchItemClick(templateList);
        this.callback.presenter.pendingRequest = null;
    }
}
