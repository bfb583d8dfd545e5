/*
 * Adds a success callback that reports an integer open state to the start and failure callbacks.
 */
package com.kwai.middleware.facerecognition.listener;

public interface OnBiometricStateCheckListener extends OnCheckFailureListener {

    void onCheckSuccess(int openState);

}
