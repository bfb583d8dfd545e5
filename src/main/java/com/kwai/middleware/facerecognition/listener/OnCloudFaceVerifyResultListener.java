/*
 * Callbacks for cloud face verify outcomes, both in a plain form and in a form that carries the
 * FaceVerifyResult and a timestamp.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.model.FaceVerifyResult;

public interface OnCloudFaceVerifyResultListener {

    void onCheckSuccess();

    void onCheckSuccessWithResult(@NonNull FaceVerifyResult verifyResult, long verifySuccessTime);

    void onCheckFailure(int stage, String errorMsg);

    /**
     * Implementations receive the stage as the first argument; KwaiFaceVerifyChecker passes -1
     * here.
     */
    void onCheckFailureWithResult(int stage, @NonNull FaceVerifyResult verifyResult, long verifyStartTime);

}
