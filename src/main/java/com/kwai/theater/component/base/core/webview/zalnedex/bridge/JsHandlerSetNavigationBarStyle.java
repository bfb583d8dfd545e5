/*
 * Sets or restores the window navigation bar color at a page's request. The first change saves the
 * activity's current color in static fields. A later recover request applies the saved color and
 * clears the flag, so the next change saves a fresh original. The saved state is static and
 * therefore shared by all instances and activities.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.utility.StringUtils2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JsHandlerSetNavigationBarStyle implements JsBridgeHandler {

  /**
   * Stays -1 until a color has been saved, and a recover before any save applies this value.
   */
  public static int savedNavigationBarColor = -1;
  private static boolean hasSavedNavigationBarColor = false;

  @KsJson
  public static class NavigationStyle extends JsonModel implements Serializable {
    public boolean isRecover;
    public String navColor;
  }

  @NonNull
  @Override
  public String getKey() {
    return "setNavigationBarStyle";
  }

  @Override
  public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
    NavigationStyle style = new NavigationStyle();
    Activity activity = LifecycleManager.getInstance().getCurrentActivity();
    try {
      style.parseJson(new JSONObject(data));
      int color;
      if (style.isRecover) {
        color = savedNavigationBarColor;
        hasSavedNavigationBarColor = false;
      } else {
        // Only the first change since the last recover saves the color, so repeated changes keep
        // the original and not an intermediate color.
        if (!hasSavedNavigationBarColor) {
          savedNavigationBarColor = activity.getWindow().getNavigationBarColor();
          hasSavedNavigationBarColor = true;
        }
        // navColor is parsed with "#FFFFFFFF" passed as the fallback argument.
        color = StringUtils2.parseColor(style.navColor, "#FFFFFFFF");
      }
      activity.getWindow().setNavigationBarColor(color);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {

  }
}
