/*
 * Opens a permission settings screen chosen by the page. The JSON data is parsed into
 * GotoSettingsInfo, and its settingsType is passed to SettingsNavigator. No result is sent back
 * through the callback.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.utils.SettingsNavigator;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GotoSettingsHandler implements JsBridgeHandler {

  @KsJson
  public static final class GotoSettingsInfo extends JsonModel {
    public int settingsType;
  }

  @NonNull
  @Override
  public String getKey() {
    return "gotoSettings";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    final GotoSettingsInfo gotoSettingsInfo = new GotoSettingsInfo();
    try {
      // If the data is not valid JSON, the error is only logged and settingsType keeps its default
      // of 0, so openPermissionSettings still runs with 0.
      gotoSettingsInfo.parseJson(new JSONObject(data));
    } catch (JSONException e) {
      Logger2.printStackTrace(e);
    }

    SettingsNavigator.openPermissionSettings(gotoSettingsInfo.settingsType);
  }

  @Override
  public void onDestroy() {

  }
}
