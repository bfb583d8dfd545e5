package com.kwai.sdk.pay.api;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwai.sdk.pay.api.callback.OnCloudFaceVerifyResultListener;
import com.kwai.sdk.pay.api.callback.OnIdentityVerifyListener;
import com.kwai.sdk.pay.api.parmas.JsVerifyRealNameInfoParams;

/**
 * Stand-in for the Kwai pay SDK (not served by any registry): what the host provides for the SDK's real-name
 * checks (a face check, an identity check by token).
 */
public interface VerifyConfig {
  void faceVerify(Activity activity, JsVerifyRealNameInfoParams.InputData inputData,
      OnCloudFaceVerifyResultListener listener);

  void identityVerify(Activity activity, String token, @Nullable OnIdentityVerifyListener listener);
}
