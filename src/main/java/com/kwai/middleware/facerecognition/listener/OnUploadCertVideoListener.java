/*
 * Receives the outcome of a cert video upload: a JS result object, or a code with a non-null
 * message.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

public interface OnUploadCertVideoListener {

    void onUploadCertVideoSuccess(Object jsSuccessResult);

    void onUploadCertVideoFail(int resultCode, @NonNull String errorMsg);
}
