/*
 * Receives the outcome of the task-finished report request and relays it to the
 * ReportTaskFinishedListener supplied at construction. onError passes only the code and message,
 * and onSuccess passes only the parsed ReportTaskFinishedResultData. Each wraps these in a
 * SafeRunnable posted with Utils.runOnUiThread rather than calling the listener on the delivering
 * thread.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import gw.f0_2;

import org.jetbrains.annotations.NotNull;

public final class TrafficRedirectionTaskManager$reportTaskFinished$1 extends RequestListenerAdapter<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData> {
    /**
     * May be null; the posted runnables test it before making any callback.
     */
    public final ReportTaskFinishedListener $listener;

    public TrafficRedirectionTaskManager$reportTaskFinished$1(ReportTaskFinishedListener reportTaskFinishedListener) {
        this.$listener = reportTaskFinishedListener;
    }

    @Override
    public void onError(@NotNull TrafficRedirectionTaskFinishedRequest request, int errorCode, @NotNull String errorMsg) {
        // Each callback first offers itself to PatchProxy, keyed by this class and an index, and
        // stops here if the proxy reports that it handled the call.
        if (PatchProxy.applyVoidObjectIntObject(TrafficRedirectionTaskManager$reportTaskFinished$1.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
        f0_2.p(request, "request");
        f0_2.p(errorMsg, "errorMsg");
        Utils.runOnUiThread(new TrafficRedirectionTaskManager$reportTaskFinished$1$onError$1(this.$listener, errorCode, errorMsg));
    }

    @Override
    public void onSuccess(@NotNull TrafficRedirectionTaskFinishedRequest request, @NotNull ReportTaskFinishedResultData reportTaskFinishedResultData) {
        if (PatchProxy.applyVoidTwoRefs(request, reportTaskFinishedResultData, this, TrafficRedirectionTaskManager$reportTaskFinished$1.class, "1")) {
            return;
        }
        f0_2.p(request, "request");
        f0_2.p(reportTaskFinishedResultData, "response");
        Utils.runOnUiThread(new TrafficRedirectionTaskManager$reportTaskFinished$1$onSuccess$1(this.$listener, reportTaskFinishedResultData));
    }
}
