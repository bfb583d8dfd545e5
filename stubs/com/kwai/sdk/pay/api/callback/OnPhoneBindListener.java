package com.kwai.sdk.pay.api.callback;

/** Stand-in for the pay SDK's (a billing service) phone binding callback. */
public interface OnPhoneBindListener {
    void onBindSucess();

    void onBindFailure();
}
