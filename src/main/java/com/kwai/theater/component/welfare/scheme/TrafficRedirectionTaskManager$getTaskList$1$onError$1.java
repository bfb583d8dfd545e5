/*
 * Carries an error code and message to a RequestTaskListener as a SafeRunnable, so the failure of
 * the task-list request can be handed to Utils.runOnUiThread and delivered later in doTask.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.listeners.RequestTaskListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class TrafficRedirectionTaskManager$getTaskList$1$onError$1 extends SafeRunnable {
    public final RequestTaskListener $listener;

    public final int $errorCode;

    public final String $errorMsg;

    public TrafficRedirectionTaskManager$getTaskList$1$onError$1(RequestTaskListener requestTaskListener, int errorCode, String errorMsg) {
        this.$listener = requestTaskListener;
        this.$errorCode = errorCode;
        this.$errorMsg = errorMsg;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, TrafficRedirectionTaskManager$getTaskList$1$onError$1.class, "1")) {
            return;
        }
        RequestTaskListener requestTaskListener = this.$listener;
        // A null listener is allowed; the error is then dropped without any callback being made.
        if (requestTaskListener != null) {
            requestTaskListener.onError(this.$errorCode, this.$errorMsg);
        }
    }
}
