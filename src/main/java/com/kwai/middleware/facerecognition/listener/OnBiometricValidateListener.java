/*
 * Adds a validated callback carrying a string map to the start and failure callbacks.
 */
package com.kwai.middleware.facerecognition.listener;

import java.util.HashMap;

public interface OnBiometricValidateListener extends OnCheckFailureListener {


    void onValidated(HashMap<String, String> mapParams);


}
