/*
 * Holds a parsed ReportTaskFinishedResultData together with its ReportTaskFinishedListener. Once
 * doTask runs after being posted through Utils.runOnUiThread, it hands the data to the listener's
 * onSuccess.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class TrafficRedirectionTaskManager$reportTaskFinished$1$onSuccess$1 extends SafeRunnable {
    public final ReportTaskFinishedListener $listener;

    public final ReportTaskFinishedResultData $response;

    public TrafficRedirectionTaskManager$reportTaskFinished$1$onSuccess$1(ReportTaskFinishedListener reportTaskFinishedListener, ReportTaskFinishedResultData reportTaskFinishedResultData) {
        this.$listener = reportTaskFinishedListener;
        this.$response = reportTaskFinishedResultData;
    }

    @Override
    public void doTask() {
        // A true result from PatchProxy.applyVoid skips the callback entirely.
        if (PatchProxy.applyVoid(this, TrafficRedirectionTaskManager$reportTaskFinished$1$onSuccess$1.class, "1")) {
            return;
        }
        ReportTaskFinishedListener reportTaskFinishedListener = this.$listener;
        // Without a listener the result is discarded; the result object is passed on with no null
        // check of its own.
        if (reportTaskFinishedListener != null) {
            reportTaskFinishedListener.onSuccess(this.$response);
        }
    }
}
