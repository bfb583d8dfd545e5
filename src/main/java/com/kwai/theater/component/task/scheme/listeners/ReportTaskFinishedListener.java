/*
 * Callback for the task-finished report. onSuccess receives the parsed
 * ReportTaskFinishedResultData, and onError receives an integer code and a non-null message.
 */
package com.kwai.theater.component.task.scheme.listeners;

import com.kwai.theater.component.task.scheme.ReportTaskFinishedResultData;

import org.jetbrains.annotations.NotNull;

public interface ReportTaskFinishedListener {


  void onSuccess(@NotNull ReportTaskFinishedResultData response);


  void onError(int errorCode, @NotNull String errorMsg);
}
