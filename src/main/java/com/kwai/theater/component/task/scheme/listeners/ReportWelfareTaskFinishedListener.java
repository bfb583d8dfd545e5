/*
 * Callback with two outcomes. onSuccess carries a non-null ReportWelfareTaskFinishedResultData,
 * and onError carries an int code and a non-null message.
 */
package com.kwai.theater.component.task.scheme.listeners;

import com.kwai.theater.component.task.scheme.ReportWelfareTaskFinishedResultData;

import org.jetbrains.annotations.NotNull;

// 福利任务完成上报
public interface ReportWelfareTaskFinishedListener {

  void onSuccess(@NotNull ReportWelfareTaskFinishedResultData response);

  void onError(int errorCode, @NotNull String errorMsg);
}
