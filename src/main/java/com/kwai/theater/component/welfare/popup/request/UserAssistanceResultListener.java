/*
 * Receives the outcome of a user-assistance report: either an error code with an optional message,
 * or a parsed response.
 */
package com.kwai.theater.component.welfare.popup.request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserAssistanceResultListener {

  void onError(int errorCode, @Nullable String errorMsg);

  void onSuccess(@NotNull UserAssistanceResultData response);
}
