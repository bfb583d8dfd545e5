/*
 * Runs on the loader's handler after a failed request: it reports the code and message as a load
 * error, then clears the loading flag.
 */
package com.kwai.theater.component.recslide.dramalist.request;

import com.kwai.theater.framework.core.utils.TaskRunnable;

public class FailTask extends TaskRunnable {

    public final DramaListCallback callback;
    public final int code;
    public final String message;

    public FailTask(DramaListCallback callback, int errorCode, String errorMsg) {
        this.callback = callback;
        this.code = errorCode;
        this.message = errorMsg;
    }

    @Override
    public void doTask() {
        DramaListLoader.dispatchLoadError(this.callback.loader, this.code, this.message);
        // The flag is cleared only after listeners are notified, so a loadData called from inside
        // a listener returns early.
        this.callback.loader.loading.set(false);
    }

}
