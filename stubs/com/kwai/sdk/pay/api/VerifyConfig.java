package com.kwai.sdk.pay.api;

import android.app.Activity;
import android.content.Context;

import com.kwai.sdk.pay.api.callback.OnCloudFaceVerifyResultListener;
import com.kwai.sdk.pay.api.callback.OnIdentityVerifyListener;
import com.kwai.sdk.pay.api.parmas.JsVerifyRealNameInfoParams;

/**
 * Stand-in for the pay SDK's (a billing service; no registry serves it) identity check that the
 * host hands in: the SDK asks the host for a face check or a token verification.
 */
public interface VerifyConfig {
    void faceVerify(Activity activity, JsVerifyRealNameInfoParams.InputData inputData,
            OnCloudFaceVerifyResultListener listener);

    void identityVerify(Activity activity, String token, OnIdentityVerifyListener listener);

    /** Whether the device can take a biometric check; none is offered here. */
    default boolean isBiometricValid(Context context) {
        return false;
    }
}
