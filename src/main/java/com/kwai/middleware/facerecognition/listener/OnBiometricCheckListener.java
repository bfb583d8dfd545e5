/*
 * Biometric check callback that adds a success signal to the start and failure callbacks.
 */
package com.kwai.middleware.facerecognition.listener;

public interface OnBiometricCheckListener extends OnCheckFailureListener {

    void onCheckSuccess();


}
