/*
 * Runs on the loader's handler after a successful request: it passes the parsed data to
 * handleResult with the callback's refresh flag and index.
 */
package com.kwai.theater.component.recslide.dramalist.request;

import com.kwai.theater.component.model.response.model.DramaListResultData;
import com.kwai.theater.framework.core.utils.TaskRunnable;

public class SuccessTask extends TaskRunnable {

    public final DramaListCallback callback;
    public final DramaListResultData data;

    public SuccessTask(DramaListCallback callback, DramaListResultData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void doTask() {
        this.callback.loader.handleResult(this.callback.refresh, this.callback.index, this.data);
        // loading stays true while handleResult notifies listeners, so a loadData call made from a
        // listener returns without starting a request.
        this.callback.loader.loading.set(false);
    }

}
