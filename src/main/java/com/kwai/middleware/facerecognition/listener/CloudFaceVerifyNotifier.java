/*
 * Static helpers that forward cloud face verify outcomes to a listener using only its plain,
 * result-free callbacks.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.model.FaceVerifyResult;

public final class CloudFaceVerifyNotifier {

    /**
     * The result and success time are not passed on; only onCheckSuccess() is called.
     */
    public static void notifyCheckSuccess(OnCloudFaceVerifyResultListener listener,
                                          @NonNull final FaceVerifyResult result,
                                          long verifySuccessTime) {
        listener.onCheckSuccess();
    }

    /**
     * Forwards the stage unchanged with a null error message; the result and start time are not
     * passed on.
     */
    public static void notifyCheckFailure(OnCloudFaceVerifyResultListener listener, int stage, @NonNull final FaceVerifyResult verifyResult, long verifyStartTime) {
        listener.onCheckFailure(stage, null);
    }


}
