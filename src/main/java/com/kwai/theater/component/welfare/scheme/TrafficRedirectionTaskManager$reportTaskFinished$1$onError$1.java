/*
 * Packages an error code and message for a ReportTaskFinishedListener as a SafeRunnable, so the
 * failure of the task-finished report can be posted through Utils.runOnUiThread and reported in
 * doTask.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class TrafficRedirectionTaskManager$reportTaskFinished$1$onError$1 extends SafeRunnable {
    public final ReportTaskFinishedListener $listener;

    public final int $errorCode;

    public final String $errorMsg;

    public TrafficRedirectionTaskManager$reportTaskFinished$1$onError$1(ReportTaskFinishedListener reportTaskFinishedListener, int errorCode, String errorMsg) {
        this.$listener = reportTaskFinishedListener;
        this.$errorCode = errorCode;
        this.$errorMsg = errorMsg;
    }

    @Override
    public void doTask() {
        // If the patch hook claims the call, this method does not notify the listener.
        if (PatchProxy.applyVoid(this, TrafficRedirectionTaskManager$reportTaskFinished$1$onError$1.class, "1")) {
            return;
        }
        ReportTaskFinishedListener reportTaskFinishedListener = this.$listener;
        // A null listener means the error is silently dropped.
        if (reportTaskFinishedListener != null) {
            reportTaskFinishedListener.onError(this.$errorCode, this.$errorMsg);
        }
    }
}
