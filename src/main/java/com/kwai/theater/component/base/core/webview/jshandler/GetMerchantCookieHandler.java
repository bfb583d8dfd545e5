/*
 * Serves "getMerchantCookie". It asks the WebApi component for the merchant cookie map and returns
 * it to JS as a single JSON-encoded string inside a MerchantCookieResult.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.web.WebApi;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.ksad.json.annotation.KsJson;

import java.util.Map;

public class GetMerchantCookieHandler implements JsBridgeHandler {
  /**
   * One Gson instance per handler, reused for every call.
   */
  public final Gson gson = new Gson();

  @KsJson
  public final static class MerchantCookieResult extends JsonModel {
    public String value;
  }

  @Override
  @NonNull
  public String getKey() {
    return "getMerchantCookie";
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    try {
      Map<String, String> cookieMap =
          ComponentManager
              .getComponent(WebApi.class)
              .getMerchantCookie();

      MerchantCookieResult cookieResult = new MerchantCookieResult();
      // A null map is sent as "" rather than as an empty object. A map with key a and value b is
      // sent as the text {"a":"b"}.
      if (cookieMap == null) {
        cookieResult.value = "";
      } else {
        cookieResult.value = gson.toJson(cookieMap);
      }
      callback.onSuccess(cookieResult);
    } catch (Exception e) {
      // Any exception thrown by the component lookup or by serialization is reported as error -1.
      callback.onError(-1, e.getMessage());
    }
  }

  @Override
  public void onDestroy() {
  }
}
