/*
 * Receives a user-assistance request outcome: a non-null result on success, or an error code with
 * optional message.
 */
package com.kwai.theater.component.welfare.popup.request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserAssistanceCallback {
    void onSuccess(@NotNull UserAssistanceResultData userAssistanceResultData);

    void onError(int errorCode, @Nullable String errorMsg);
}
