/*
 * Runs on the loader's main handler after a successful request, passing the response with the
 * request's own isRefresh and loadType to the loader's result handling, then clearing the loading
 * flag so another load may begin.
 */
package com.kwai.theater.component.recslide.request;

import com.kwai.theater.component.model.response.model.DrawResultData;
import com.kwai.theater.framework.core.utils.TaskRunnable;

public class OnSuccessTask extends TaskRunnable {

    public final RecSlideLoadCallback callback;

    public final DrawResultData drawResultData;

    public OnSuccessTask(RecSlideLoadCallback recSlideLoadCallback, DrawResultData drawResultData) {
        this.callback = recSlideLoadCallback;
        this.drawResultData = drawResultData;
    }

    @Override
    public void doTask() {
        RecSlideDataLoader.notifyDataLoaded(this.callback.loader, this.callback.isRefresh, this.callback.loadType, this.drawResultData);
        RecSlideDataLoader.getLoading(this.callback.loader).set(false);
    }
}
