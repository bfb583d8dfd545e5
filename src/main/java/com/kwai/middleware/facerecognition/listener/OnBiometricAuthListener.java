/*
 * Receives the outcome of a biometric auth: either a public key or an error code and message.
 */
package com.kwai.middleware.facerecognition.listener;

public interface OnBiometricAuthListener {

    void onAuthSuccess(byte[] publicKey);

    void onAuthFailure(int errorCode, String errorMessage);

}
