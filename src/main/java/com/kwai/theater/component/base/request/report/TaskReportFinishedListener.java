/*
 * Callback pair for a finished-task report: onError receives a code and message, onSuccess
 * receives the parsed result data.
 */
package com.kwai.theater.component.base.request.report;

import org.jetbrains.annotations.NotNull;

public interface TaskReportFinishedListener {
    void onError(int errorCode, @NotNull String errorMsg);

    void onSuccess(@NotNull TaskReportFinishedResultData taskReportFinishedResultData);
}
