/*
 * Receives the result of a third-party login verification: a JS result object, or a code with a
 * non-null message.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

public interface OnVerifyThirdPartyLoginListener {

    void onVerifyThirdPartyLoginSuccess(Object jsSuccessResult);

    void onVerifyThirdPartyLoginFail(int resultCode, @NonNull String errorMsg);
}
