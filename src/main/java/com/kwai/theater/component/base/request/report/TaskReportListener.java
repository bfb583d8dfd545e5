/*
 * Callback for a task report outcome: finished-result data on success, or a status code and
 * message on failure.
 */
package com.kwai.theater.component.base.request.report;

import org.jetbrains.annotations.NotNull;

public interface TaskReportListener {
  void onSuccess(@NotNull TaskReportFinishedResultData data);
  void onError(int statusCode, @NotNull String msg);
}
