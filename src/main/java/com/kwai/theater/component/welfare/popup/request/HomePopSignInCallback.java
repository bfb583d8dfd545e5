/*
 * Receives a home-popup sign-in report outcome: a non-null result on success, or an error code
 * with optional message.
 */
package com.kwai.theater.component.welfare.popup.request;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HomePopSignInCallback {

    void onSuccess(@NotNull HomePopSignInReportResultData homePopSignInReportResultData);

    void onError(int errorCode, @Nullable String errorMsg);
}
