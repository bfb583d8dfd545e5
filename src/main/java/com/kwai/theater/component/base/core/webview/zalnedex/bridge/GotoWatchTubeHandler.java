/*
 * Starts a tube the page names. The JSON data is parsed into GotoWatchTubeInfo and handed to the
 * LoginApi component, using watchTubeWithSource when a source is given and watchTube otherwise.
 * Nothing happens when the component is absent or the JSON is invalid, and the callback is never
 * called.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.LoginApi;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoWatchTubeHandler implements JsBridgeHandler {

  @KsJson
  public static class GotoWatchTubeInfo extends JsonModel {
    public String tubeId;
    public String source;
  }

  @NonNull
  @Override
  public String getKey() {
    return "gotoWatchTube";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    final GotoWatchTubeInfo gotoWatchTubeInfo = new GotoWatchTubeInfo();
    try {
      gotoWatchTubeInfo.parseJson(new JSONObject(data));
      LoginApi loginApi = ComponentManager.getComponent(LoginApi.class);
      if (loginApi != null) {
        // A null or empty source selects the plain watchTube call; tubeId is passed on unchecked
        // in both branches.
        if (!StringUtils.isEmpty(gotoWatchTubeInfo.source)) {
          loginApi.watchTubeWithSource(gotoWatchTubeInfo.tubeId, gotoWatchTubeInfo.source);
        } else {
          loginApi.watchTube(gotoWatchTubeInfo.tubeId);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {

  }

}
