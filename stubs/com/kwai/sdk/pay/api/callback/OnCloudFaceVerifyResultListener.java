package com.kwai.sdk.pay.api.callback;

/** Stand-in for the pay SDK's (a billing service) face-check result callback. */
public interface OnCloudFaceVerifyResultListener {
    void onCheckSuccess();

    void onCheckFailure(int code, String reason);
}
