/*
 * Receives the outcome of a task report request and hands each outcome to a fresh ThreadUtils task
 * instead of handling it inside the network callback. Its three fields are package-visible and
 * final, and ReportErrorTask and ReportSuccessTask read them directly. The listener may be null,
 * and both tasks check for that.
 */
package com.kwai.theater.component.base.utils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.request.report.TaskReportFinishedResultData;
import com.kwai.theater.component.base.request.report.TaskReportListener;
import com.kwai.theater.component.base.request.report.TaskReportRequest;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.utility.ThreadUtils;

class ReportRequestCallback extends NetworkCallback<TaskReportRequest, TaskReportFinishedResultData> {
    final TubeRewardHelper helper;
    final TaskReportListener listener;
    final TaskReportParams params;

    public ReportRequestCallback(TubeRewardHelper helper, TaskReportListener listener, TaskReportParams params) {
        this.helper = helper;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onError(@NonNull TaskReportRequest request, int errorCode, String errorMsg) {
        // The task gets only the code and message; the request argument goes no further.
        ThreadUtils.execute(new ReportErrorTask(this, errorCode, errorMsg));
    }

    @Override
    public void onSuccess(@NonNull TaskReportRequest request, @NonNull TaskReportFinishedResultData result) {
        ThreadUtils.execute(new ReportSuccessTask(this, result));
    }
}
