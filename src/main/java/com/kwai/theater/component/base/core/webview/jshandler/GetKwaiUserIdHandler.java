/*
 * Returns the logged-in Kwai user id from LoginManager to JS under "getKwaiUserID", wrapped in a
 * UserIdResult.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.jshandler.model.UserIdResult;
import com.kwai.theater.framework.core.LoginManager;

public class GetKwaiUserIdHandler implements JsBridgeHandler {
  @Override
  @NonNull
  public String getKey() {
    return "getKwaiUserID";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    try {
      UserIdResult userIdResult = new UserIdResult();
      userIdResult.userId = LoginManager.getInstance().getKwaiUserId();
      callback.onSuccess(userIdResult);
    } catch (Exception e) {
      // Any exception becomes error -1 carrying its message, which may be null.
      callback.onError(-1, e.getMessage());
    }
  }

  @Override
  public void onDestroy() {
  }
}
