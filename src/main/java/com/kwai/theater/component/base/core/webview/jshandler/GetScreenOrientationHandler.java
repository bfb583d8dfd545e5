/*
 * Answers "getScreenOrientation" with the current orientation as an int: 0 for portrait, 1 for
 * anything else. The orientation is checked through OrientationUtils on the plugin loader's
 * context, not on the web view. The result is sent as a ScreenOrientation, whose toJson writes the
 * screenOrientation key.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.WebCardInfo;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.core.PluginLoaderImpl;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.core.utils.OrientationUtils;

import org.json.JSONObject;

public class GetScreenOrientationHandler implements JsBridgeHandler {

  public final WebCardInfo webViewContext;

  public GetScreenOrientationHandler(WebCardInfo webViewContext) {
    this.webViewContext = webViewContext;
  }


  /**
   * Outbound-only model; parseJson ignores its input.
   */
  public static final class ScreenOrientation implements JsonSerializable {
    public int orientation;

    @Override
    public JSONObject toJson() {
      JSONObject json = new JSONObject();
      JsonUtils.putInt(json, "screenOrientation", orientation);
      return json;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {

    }
  }

  @Override
  public void handle(String data, @NonNull JsBridgeCallback callback) {
    final ScreenOrientation screenOrientation = new ScreenOrientation();
    // Any state that is not portrait, such as landscape, maps to 1.
    screenOrientation.orientation =
        OrientationUtils.isOrientationPortrait(PluginLoaderImpl.get().getContext()) ? 0 : 1;
    callback.onSuccess(screenOrientation);
  }

  @Override
  public void onDestroy() {
  }

  @Override
  @NonNull
  public String getKey() {
    return "getScreenOrientation";
  }
}
