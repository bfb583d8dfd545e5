/*
 * Result callback for a finish report: success hands over a non-null ReportTaskFinishedResultData,
 * and failure hands over an integer code and a non-null message.
 */
package com.kwai.theater.component.welfare.scheme.listeners;

import com.kwai.theater.component.welfare.scheme.ReportTaskFinishedResultData;

import org.jetbrains.annotations.NotNull;

public interface ReportTaskFinishedListener {
    void onSuccess(@NotNull ReportTaskFinishedResultData resultData);
    void onError(int errorCode, @NotNull String errorMsg);

}
