/*
 * Connects host login state to JS under the name LoginManager. JS registers or unregisters a
 * single listener kept for the module's lifetime, asks isLogin, and can request a logout; each
 * call goes to HostServerProvider's plugin data service. The listener turns login success into a
 * loginStateDidChange event with true and logout into the same event with false, both posted to
 * the UI thread. A login failure sends nothing.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.NativeToJsKt;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.host.common.IHostLoginStatusListener;
import com.kwai.theater.api.service.HostServerProvider;

public class LoginStatusModule extends KrnBridge {

  /**
   * The listener is created once in the constructor and reused, so unRegisterLoginListener removes
   * the same instance that registerLoginListener added.
   */
  private IHostLoginStatusListener mIHostLoginStatusListener;

  public LoginStatusModule(ReactApplicationContext reactContext) {
    super(reactContext);
    if (PatchProxy.applyVoidOneRefs(reactContext, this, LoginStatusModule.class, "1")) {
      return;
    }
    mIHostLoginStatusListener =
      new IHostLoginStatusListener() {
        @Override
        public void onLoginSuccess() {
          // Here getClass() is the anonymous listener class, not LoginStatusModule, so the patch
          // keys "1" and "2" below are separate from the module's own keys.
          if (PatchProxy.applyVoid(this, getClass(), "1")) {
            return;
          }
          HandlerUtils.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                // getReactApplicationContext resolves to the outer module's context, so the event
                // goes to that module's JS runtime.
                NativeToJsKt.notifyEventToJs(getReactApplicationContext(),"loginStateDidChange", true);
              }
            });
        }

        @Override
        public void onLoginFailure(String s) {

        }

        @Override
        public void onLogout() {
          if (PatchProxy.applyVoid(this, getClass(), "2")) {
            return;
          }
          HandlerUtils.runOnUiThread(
            new Runnable() {
              @Override
              public void run() {
                NativeToJsKt.notifyEventToJs(getReactApplicationContext(),"loginStateDidChange", false);
              }
            });
        }
      };
  }

  @NonNull
  @Override
  public String getName() {
    return ModuleName.LOGIN_MANAGER;
  }

  @ReactMethod
  public void registerLoginListener() {
    if (PatchProxy.applyVoid(this, LoginStatusModule.class, "2")) {
      return;
    }
    HostServerProvider.getPluginDataService().registerLoginStatusListener(mIHostLoginStatusListener);
  }

  @ReactMethod
  public void unRegisterLoginListener() {
    if (PatchProxy.applyVoid(this, LoginStatusModule.class, "3")) {
      return;
    }
    HostServerProvider.getPluginDataService().unRegisterLoginStatusListener(mIHostLoginStatusListener);
  }

  @ReactMethod
  public void isLogin(final Promise promise) {
    if (PatchProxy.applyVoidOneRefs(promise, this, LoginStatusModule.class, "4")) {
      return;
    }
    // A null promise is skipped, so the login state is not queried at all.
    if (promise != null) {
      promise.resolve(HostServerProvider.getPluginDataService().isLogin());
    }
  }

  @ReactMethod
  public void loginOut() {
    if (PatchProxy.applyVoid(this, LoginStatusModule.class, "5")) {
      return;
    }
    // This only forwards the logout request. If a listener is registered, JS learns of the result
    // through its onLogout event rather than through a return value.
    HostServerProvider.getPluginDataService().loginOut();
  }

}
