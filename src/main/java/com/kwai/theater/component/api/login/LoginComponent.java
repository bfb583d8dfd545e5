/*
 * Component contract for login and merchant authorization. It covers binding login with auth,
 * unbinding, clearing auth, logging out, and opening login dialogs, login pages or phone binding.
 * The goLoginDialog and goLoginPage overloads differ by orientation, white-screen and feature-auth
 * flags.
 */
package com.kwai.theater.component.api.login;

import android.app.Activity;
import android.content.Context;

import com.kwai.theater.api.host.login.IUnbindKwaiListener;
import com.kwai.theater.framework.core.components.Components;

public interface LoginComponent extends Components {
  // 商家授权相关
  // 绑定登录（未登录则弹快手授权弹窗）+ 账户授权
  void bindLoginAndAuth(Activity activity, MerchantAuthStateCallBack callBack);

  /**
   * Same binding flow, but it takes an explicit flag for whether the auth dialog is shown.
   */
  void bindLoginAndAuthWithDialog(
      Activity activity, MerchantAuthStateCallBack callBack, boolean showAuthDialog);

  // 清除登录（快手解绑）
  void unbindLoginAndAuth();

  boolean enableNewThirdLogin();

  // 清除登录和账户授权（快手解绑）
  void clearLoginAuth(IUnbindKwaiListener unbindKwaiListener);

  // 主动退出（清除登录状态）
  void loginOut();

  void showKwaiAuthDialog(Activity activity);

  void goLoginDialog(Activity activity, boolean isLandscape);

  void goLoginPage(Activity activity, boolean isLandscape);

  void goLoginDialog(Activity activity, boolean whiteScreen, boolean isFeatureAuth);

  void goLoginPage(Activity activity);

  void gotoBindPhone(Context context);

  boolean enableShowLoginGuideDialog();
}
