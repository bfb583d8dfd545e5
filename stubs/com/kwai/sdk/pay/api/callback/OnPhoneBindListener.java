package com.kwai.sdk.pay.api.callback;

/** Stand-in for the Kwai pay SDK (not served by any registry): the result of binding a phone number. */
public interface OnPhoneBindListener {
  void onBindSucess();

  void onBindFailure();
}
