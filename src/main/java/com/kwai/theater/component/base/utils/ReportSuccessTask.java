/*
 * Runs the success side of a task report: the optional listener hears about the parsed result
 * first, then TubeRewardHelper.handleReportResult decides whether the result counts as a success
 * or a failure for CommercialReporter.
 */
package com.kwai.theater.component.base.utils;

import com.kwai.theater.component.base.request.report.TaskReportFinishedResultData;
import com.kwai.theater.framework.core.utils.TaskRunnable;

class ReportSuccessTask extends TaskRunnable {
    private final ReportRequestCallback owner;
    private final TaskReportFinishedResultData data;

    public ReportSuccessTask(ReportRequestCallback owner, TaskReportFinishedResultData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void doTask() {
        if (owner.listener != null) {
            owner.listener.onSuccess(data);
        }
        owner.helper.handleReportResult(owner.params, data);
    }
}
