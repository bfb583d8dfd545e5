package com.kwai.theater.component.api.login;

/** 商家在联盟进行授权、登录等操作的回调 */
public interface MerchantAuthStateCallBack {

  // 成功回调：登录+授权成功才返回此回调
  void onSuccess();

  // 失败回调
  void onError(AuthErrorCode errorCode);
}
