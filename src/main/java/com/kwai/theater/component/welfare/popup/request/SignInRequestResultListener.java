/*
 * Receives the outcome of a sign-in task report: onError gets the network error code and message,
 * and onSuccess gets the parsed reply.
 */
package com.kwai.theater.component.welfare.popup.request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SignInRequestResultListener {
    void onError(int errorCode, @Nullable String errorMsg);

    void onSuccess(@NotNull HomePopSignInReportResultData homePopSignInReportResultData);
}
