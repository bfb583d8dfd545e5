package com.kwai.theater.component.base.utils;

import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.utils.TaskRunnable;

/**
 * A task report that failed on the network (ReportRequestCallback): the failure goes to the
 * commercial log with the network's code and message, then to the caller's listener.
 */
class ReportErrorTask extends TaskRunnable {
    private final ReportRequestCallback callback;
    private final int errorCode;
    private final String errorMsg;

    ReportErrorTask(ReportRequestCallback callback, int errorCode, String errorMsg) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void doTask() {
        TaskReportItem reportItem = callback.params.getItem(0);
        if (reportItem != null && reportItem.extra != null) {
            CommercialReporter.reportTaskFailed(callback.params.type, reportItem.extra.name,
                    reportItem.extra.startTime, reportItem.extra.endTime, 0L, 0, reportItem.name,
                    errorCode, errorMsg);
        }
        if (callback.listener != null) {
            callback.listener.onError(errorCode, errorMsg == null ? "" : errorMsg);
        }
    }
}
