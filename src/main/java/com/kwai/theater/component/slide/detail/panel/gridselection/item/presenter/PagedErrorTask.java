/*
 * Handles a failed next-page fetch for a locked episode. It logs, then dispatches the list already
 * collected from the cached current page, so the tap still proceeds without the next page. It also
 * clears pendingRequest.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.item.presenter;

import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.utils.TaskRunnable;

/**
 * Fetch请求失败后的逻辑处理
 */
class PagedErrorTask extends TaskRunnable {
    private final PagedFetchCallback callback;

    public PagedErrorTask(PagedFetchCallback pagedFetchCallback) {
        this.callback = pagedFetchCallback;
    }

    @Override
    public void doTask() {
        Logger2.info("TubeEpisodeChooseItemClickPresenter", "p: " + this.callback.presenter.page + ", handleClickItem request onError");
        this.callback.presenter.dispatchItemClick(this.callback.list);
        this.callback.presenter.pendingRequest = null;
    }
}
