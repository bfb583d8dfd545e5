/*
 * Callback for a task request: onSuccess delivers TaskResultData, and onError delivers a code and
 * a message.
 */
package com.kwai.theater.component.task.scheme.listeners;

import com.kwai.theater.component.task.scheme.TaskResultData;

import org.jetbrains.annotations.NotNull;

public interface RequestTaskListener {

  void onSuccess(@NotNull TaskResultData response);

  void onError(int errorCode, @NotNull String errorMsg);
}
