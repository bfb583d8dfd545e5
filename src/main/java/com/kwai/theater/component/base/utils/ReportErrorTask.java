/*
 * Runs the failure side of a task report on a ThreadUtils task. It first passes the code and
 * message to the caller's listener, if there is one, then logs a task error through
 * CommercialReporter using the first report item of the shared params.
 */
package com.kwai.theater.component.base.utils;

import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.utils.TaskRunnable;

class ReportErrorTask extends TaskRunnable {
    private final ReportRequestCallback owner;
    private final int code;
    private final String message;

    public ReportErrorTask(ReportRequestCallback owner, int errorCode, String errorMsg) {
        this.owner = owner;
        this.code = errorCode;
        this.message = errorMsg;
    }

    @Override
    public void doTask() {
        // The listener is told about the error even when the params carry no usable item, so the
        // early returns below only skip the commercial log.
        if (owner.listener != null) {
            owner.listener.onError(code, message);
        }
        if (owner.params.getItem(0) == null) {
            return;
        }
        TaskReportItem reportItem = owner.params.getItem(0);
        if (reportItem == null || reportItem.extra == null) {
            return;
        }
        CommercialReporter.reportTaskError(owner.params.type, reportItem.extra.name,
                reportItem.extra.startTime, reportItem.extra.endTime,
                0L, 0, reportItem.name,
                code, message);
    }
}
