package com.kwai.sdk.pay.api.callback;

/** Stand-in for the Kwai pay SDK (not served by any registry): the result of an identity check. */
public interface OnIdentityVerifyListener {
  void onValidated(String orderNo, String userId);

  void onFailed(int errorCode);
}
