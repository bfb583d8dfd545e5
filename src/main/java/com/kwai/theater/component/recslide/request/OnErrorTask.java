/*
 * Runs on the loader's main handler after a failed request: the loader first rolls back any page
 * advance and reports the error, then its loading flag is cleared so the next loadData call can
 * start.
 */
package com.kwai.theater.component.recslide.request;

import com.kwai.theater.framework.core.utils.TaskRunnable;

public class OnErrorTask extends TaskRunnable {

    public final RecSlideLoadCallback callback;

    public final int errorCode;

    public final String errorMsg;

    public OnErrorTask(RecSlideLoadCallback recSlideLoadCallback, int errorCode, String errorMsg) {
        this.callback = recSlideLoadCallback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void doTask() {
        RecSlideDataLoader.notifyRequestError(this.callback.loader, this.errorCode, this.errorMsg);
        RecSlideDataLoader.getLoading(this.callback.loader).set(false);
    }
}
