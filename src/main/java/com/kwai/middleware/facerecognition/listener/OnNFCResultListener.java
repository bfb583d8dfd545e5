/*
 * Notified with non-null end-of-NFC parameters once an NFC verification ends.
 */
package com.kwai.middleware.facerecognition.listener;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.model.JsEndNFCInfoParams;

public interface OnNFCResultListener {

    void onNFCVerifyEnd(@NonNull JsEndNFCInfoParams endNfc);
}
