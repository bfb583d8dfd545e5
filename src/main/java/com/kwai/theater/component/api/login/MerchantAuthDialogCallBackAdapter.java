/*
 * No-op implementation, so listeners override only the callbacks they need.
 */
package com.kwai.theater.component.api.login;

public class MerchantAuthDialogCallBackAdapter implements MerchantAuthDialogCallBack {
  @Override
  public void onSuccess() {}

  @Override
  public void onError(int errorCode) {}
}
