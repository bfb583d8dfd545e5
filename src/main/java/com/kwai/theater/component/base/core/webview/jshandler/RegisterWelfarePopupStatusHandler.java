/*
 * Pushes the welfare popup's visibility to JS listeners registered under
 * "registerWelfarePopupStatusListener". showPopup and hidePopup both go through notifyStatus.
 * notifyStatus builds a WelfarePopupStatus and hands it to the inherited dispatch, which decides
 * how it reaches JS.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BaseListenerBridge;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class RegisterWelfarePopupStatusHandler extends BaseListenerBridge {
  @Override
  @NonNull
  public String getKey() {
    return "registerWelfarePopupStatusListener";
  }

  /**
   * Serialized as {"isShowing": true} or {"isShowing": false}; parseJson ignores its input.
   */
  public static final class WelfarePopupStatus implements JsonSerializable {
    public boolean showing;

    @Override
    public JSONObject toJson() {
      JSONObject json = new JSONObject();
      JsonUtils.putBoolean(json, "isShowing", showing);
      return json;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
    }
  }

  /**
   * Each call dispatches once, even if the state has not changed since the last call.
   */
  public final void notifyStatus(boolean isShowing) {
    final WelfarePopupStatus welfarePopupStatus = new WelfarePopupStatus();
    welfarePopupStatus.showing = isShowing;
    dispatch(welfarePopupStatus);
  }

  public void hidePopup() {
    notifyStatus(false);
  }

  public void showPopup() {
    notifyStatus(true);
  }
}
