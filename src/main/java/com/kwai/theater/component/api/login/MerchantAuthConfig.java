/*
 * Mutable options for a merchant auth request: a result callback plus flags for login checking,
 * landscape layout and showing the auth dialog. The constructor is private, so outside code gets
 * instances from obtain. Setters return this for chaining.
 */
package com.kwai.theater.component.api.login;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class MerchantAuthConfig {
  public MerchantAuthStateCallBack callBack;
  /**
   * All three flags start false and the callback starts null until the setters run.
   */
  public boolean checkLogin;
  public boolean isLandscape;
  public boolean showAuthDialog;

  private MerchantAuthConfig() {}

  public static MerchantAuthConfig obtain() {
    Object result = PatchProxy.apply(null, MerchantAuthConfig.class, "1");
    // Any non-sentinel PatchProxy result is returned in place of a new config.
    if (result != PatchProxyResult.class) {
      return (MerchantAuthConfig) result;
    } else {
      return new MerchantAuthConfig();
    }
  }

  public MerchantAuthConfig setCallBack(MerchantAuthStateCallBack callBack) {
    this.callBack = callBack;
    return this;
  }

  public MerchantAuthConfig setCheckLogin(boolean checkLogin) {
    this.checkLogin = checkLogin;
    return this;
  }

  public MerchantAuthConfig setIsLandscape(boolean isLandscape) {
    this.isLandscape = isLandscape;
    return this;
  }

  public MerchantAuthConfig setShowAuthDialog(boolean showAuthDialog) {
    this.showAuthDialog = showAuthDialog;
    return this;
  }
}
