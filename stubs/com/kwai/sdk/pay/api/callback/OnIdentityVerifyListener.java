package com.kwai.sdk.pay.api.callback;

/** Stand-in for the pay SDK's (a billing service) identity verification callback. */
public interface OnIdentityVerifyListener {
    void onValidated(String orderNo, String userId);

    void onFailed(int errorCode);
}
