/*
 * Handles a successful next-page fetch. It appends the fetched templates to the carried list and
 * caches the response under the tube id and the next cursor. It then dispatches the combined list
 * and clears pendingRequest.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.CollectionUtils3;

import java.util.List;

/**
 * Fetch请求成功后的逻辑处理
 */
class PagedSuccessTask implements Runnable {
    private final DetailResultData data;
    private final PagedFetchCallback callback;

    PagedSuccessTask(PagedFetchCallback pagedFetchCallback, DetailResultData data) {
        this.callback = pagedFetchCallback;
        this.data = data;
    }

    @Override
    public void run() {
        List<DetailInfo> dataList = this.data.getCtAdTemplateList();
        if (!CollectionUtils3.isEmpty(dataList)) {
            // For example, 30 cached entries from the current cursor plus 30 fetched from the next
            // one gives 60 dispatched entries.
            this.callback.list.addAll(dataList);
            DetailRequestManager manager = DetailRequestManager.getInstance();
            // The pcursor here is already the incremented one, so this fills the slot that
            // handleClickItem looks up for the next page on a later locked tap.
            manager.putCache(this.callback.tubeInfo.tubeId, this.callback.pcursor, this.data);
        }
        Logger2.info("TubeEpisodeChooseItemClickPresenter", "p: " + this.callback.presenter.page + ", handleClickItem request onSuccess size: " + dataList.size());
        this.callback.presenter.dispatchItemClick(this.callback.list);
        this.callback.presenter.pendingRequest = null;
    }
}
