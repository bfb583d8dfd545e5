/*
 * Receives the non-null end-of-NFC parameters so they can be verified.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.model.JsEndNFCInfoParams;

public interface OnNFCVerifyListener {

    void onVerify(@NonNull JsEndNFCInfoParams endNfcInfoParams);

}
