/*
 * Stores the page's requested physical back-key behavior on the web view's launch model and always
 * answers the call with success.
 */
package com.kwai.yoda.function.ui;

import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPhysicalBackFunction extends YodaBridgeFunction {
  @Override
  public void handler(YodaBaseWebView webView, String url, String function,
      String params, String callback) throws JSONException {
    if (PatchProxy.isSupport(SetPhysicalBackFunction.class) && PatchProxy
        .applyVoid(new Object[]{webView, url, function, params, callback}, this,
            SetPhysicalBackFunction.class, "1")) {
      return;
    }
    // With no web view or no launch model nothing is stored, yet success is still reported below.
    if (webView != null && webView.getLaunchModel() != null) {
      // params must be a JSON object string, otherwise the JSONException leaves handler; a missing
      // "behavior" key becomes an empty string through optString.
      JSONObject model = new JSONObject(params);
      webView.getLaunchModel().setPhysicalBackBehavior(model.optString("behavior"), 70);
    }
    generateSuccessResult(webView, url, function, callback);
  }
}
