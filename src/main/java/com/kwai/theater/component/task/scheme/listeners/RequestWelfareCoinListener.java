/*
 * Callback for a welfare coin request: onSuccess delivers WelfareCoinResultData, and onError
 * delivers a code and a message.
 */
package com.kwai.theater.component.task.scheme.listeners;

import com.kwai.theater.component.task.scheme.WelfareCoinResultData;

import org.jetbrains.annotations.NotNull;

public interface RequestWelfareCoinListener {

  void onSuccess(@NotNull WelfareCoinResultData response);

  void onError(int errorCode, @NotNull String errorMsg);
}
