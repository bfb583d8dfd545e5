/*
 * Holds a parsed TaskResultData and the RequestTaskListener it belongs to, and passes the data to
 * the listener's onSuccess when doTask runs after being posted through Utils.runOnUiThread.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.listeners.RequestTaskListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class TrafficRedirectionTaskManager$getTaskList$1$onSuccess$1 extends SafeRunnable {
    public final RequestTaskListener $listener;

    public final TaskResultData $response;

    public TrafficRedirectionTaskManager$getTaskList$1$onSuccess$1(RequestTaskListener requestTaskListener, TaskResultData taskResultData) {
        this.$listener = requestTaskListener;
        this.$response = taskResultData;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, TrafficRedirectionTaskManager$getTaskList$1$onSuccess$1.class, "1")) {
            return;
        }
        RequestTaskListener requestTaskListener = this.$listener;
        // With no listener the response is discarded; the response itself is passed on as
        // received, with no null check of its own.
        if (requestTaskListener != null) {
            requestTaskListener.onSuccess(this.$response);
        }
    }
}
