package com.kwai.sdk.pay.api.callback;

/** Stand-in for the Kwai pay SDK (not served by any registry): the result of a face check. */
public interface OnCloudFaceVerifyResultListener {
  void onCheckSuccess();

  void onCheckFailure(int code, String reason);
}
