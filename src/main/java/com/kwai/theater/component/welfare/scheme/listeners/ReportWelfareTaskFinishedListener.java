/*
 * Result callback for a welfare finish report: success hands over a non-null
 * ReportWelfareTaskFinishedResultData, and failure hands over an integer error code and a non-null
 * message.
 */
package com.kwai.theater.component.welfare.scheme.listeners;

import com.kwai.theater.component.welfare.scheme.ReportWelfareTaskFinishedResultData;

import org.jetbrains.annotations.NotNull;

public interface ReportWelfareTaskFinishedListener {
    void onSuccess(@NotNull ReportWelfareTaskFinishedResultData resultData);
    void onError(int errorCode, @NotNull String errorMsg);
}
