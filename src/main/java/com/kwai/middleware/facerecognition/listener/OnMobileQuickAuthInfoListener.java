/*
 * Receives the result of a mobile quick auth info lookup: an untyped JS result object, or a code
 * with a non-null message.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

public interface OnMobileQuickAuthInfoListener {

    void onGetMobileQuickAuthInfoSuccess(Object jsSuccessResult);

    void onGetMobileQuickAuthInfoFail(int resultCode, @NonNull String errorMsg);
}
