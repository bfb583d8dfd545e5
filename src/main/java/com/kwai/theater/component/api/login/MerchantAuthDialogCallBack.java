/*
 * Result callback for the merchant auth dialog: success, or failure with an int code.
 */
package com.kwai.theater.component.api.login;

public interface MerchantAuthDialogCallBack {

  // 授权成功
  void onSuccess();

  // 授权请求失败
  void onError(int errorCode);
}
