/*
 * Opens the login page when a web page asks for it. handleJsCall posts runGotoLogin to the UI
 * thread, and gotoLogin there asks the LoginComponent to show its page over the current top
 * activity. The callback is never invoked, so the page gets no result.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.utility.ThreadUtils;

public class GotoLoginHandler implements JsBridgeHandler {

  private void runGotoLogin() {
    gotoLogin();
  }

  @NonNull
  @Override
  public String getKey() {
    return "gotoLogin";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    // The request data is ignored, and the work is posted to the UI thread instead of running on
    // the caller's thread.
    ThreadUtils.runOnUiThread(this::runGotoLogin);
  }

  @Override
  public void onDestroy() {

  }

  public final void gotoLogin() {
    ComponentManager.getComponent(LoginComponent.class)
        .goLoginPage(LifecycleManager.getInstance().getTopActivity());
  }
}
