/*
 * Runs on the fetcher's handler after a successful request. An empty episode list is reported as
 * the default error and clears the loading flag; otherwise handleLoadedData takes the data and
 * clears the flag itself.
 */
package com.kwai.theater.component.slide.detail.detail.request;

import com.kwai.theater.component.model.response.model.DetailResultData;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.utility.CollectionUtils3;

public class SuccessTask implements Runnable {
    public final DetailLoadCallback callback;
    public final DetailResultData data;

    public SuccessTask(DetailLoadCallback callback, DetailResultData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (CollectionUtils3.isEmpty(data.getCtAdTemplateList())) {
            callback.fetcher.notifyLoadError(
                    NetworkErrorCode.DEFAULT.code, NetworkErrorCode.DEFAULT.message);
            callback.fetcher.loading.set(false);
            return;
        }
        // loadType is read when this task runs, so it is the fetcher's current value.
        callback.fetcher.handleLoadedData(
                callback.pcursor,
                callback.refresh,
                callback.fetcher.loadType,
                data,
                false);
    }
}
