/*
 * Base callbacks shared by biometric listeners: a start signal, a failure with code and message,
 * and optional extra failure info.
 */
package com.kwai.middleware.facerecognition.listener;

import com.kwai.middleware.facerecognition.model.BiometricFailureExtraInfo;

public interface OnCheckFailureListener {


    void onCheckStart();

    void onCheckFailure(int errorCode, String errorMessage);

    /**
     * Empty default, so implementers need not handle extra failure info.
     */
    default void onBiometricFailedExtraInfo(BiometricFailureExtraInfo failureExtraInfo) {
    }

}
