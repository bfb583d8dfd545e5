package com.kwai.theater.component.base.utils;

import com.kwai.theater.component.base.request.report.TaskReportFinishedResultData;
import com.kwai.theater.framework.core.utils.TaskRunnable;

/**
 * A task report's answer (ReportRequestCallback): the server's verdict goes to the commercial log,
 * then the answer to the caller's listener.
 */
class ReportSuccessTask extends TaskRunnable {
    private final ReportRequestCallback callback;
    private final TaskReportFinishedResultData result;

    ReportSuccessTask(ReportRequestCallback callback, TaskReportFinishedResultData result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void doTask() {
        callback.helper.handleReportResult(callback.params, result);
        if (callback.listener != null) {
            callback.listener.onSuccess(result);
        }
    }
}
