/*
 * Receives the result of a mobile quick login info lookup: an untyped JS result object, or a code
 * with a non-null message.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

public interface OnMobileQuickLoginInfoListener {

    void onGetMobileQuickLoginInfoSuccess(Object jsSuccessResult);

    void onGetMobileQuickLoginInfoFail(int resultCode, @NonNull String errorMsg);
}
