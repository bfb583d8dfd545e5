package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.GetPayPanelInitDataHandler;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps the pay panel's init data under its field names. Empty strings are left out on write.
 */
public class PayPanelInitDataHolder implements IJsonParseHolder<GetPayPanelInitDataHandler.PayPanelInitData> {
  @Override
  public void parseJson(GetPayPanelInitDataHandler.PayPanelInitData data, JSONObject json) {
    if (json == null) {
      return;
    }
    data.hostApi = json.optString("hostApi");
    data.isStagingEnv = json.optBoolean("isStagingEnv");
    data.tubeIdOrigin = json.optString("tubeIdOrigin");
    data.episodeIdOrigin = json.optLong("episodeIdOrigin");
    data.episodePhotoId = json.optString("episodePhotoId");
    data.episodeNumber = json.optInt("episodeNumber");
    data.name = json.optString("name");
    data.channelSource = json.optInt("channelSource");
    data.callback = json.optString("callback");
    data.templateId = json.optInt("templateId");
    data.paymentMode = json.optInt("paymentMode");
  }

  @Override
  public JSONObject toJson(GetPayPanelInitDataHandler.PayPanelInitData data, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    putString(json, "hostApi", data.hostApi);
    JsonHelper.putValue(json, "isStagingEnv", data.isStagingEnv);
    putString(json, "tubeIdOrigin", data.tubeIdOrigin);
    JsonHelper.putValue(json, "episodeIdOrigin", data.episodeIdOrigin);
    putString(json, "episodePhotoId", data.episodePhotoId);
    JsonHelper.putValue(json, "episodeNumber", data.episodeNumber);
    putString(json, "name", data.name);
    JsonHelper.putValue(json, "channelSource", data.channelSource);
    putString(json, "callback", data.callback);
    JsonHelper.putValue(json, "templateId", data.templateId);
    JsonHelper.putValue(json, "paymentMode", data.paymentMode);
    return json;
  }

  @Override
  public JSONObject toJson(GetPayPanelInitDataHandler.PayPanelInitData data) {
    return toJson(data, null);
  }

  private static void putString(JSONObject json, String key, String value) {
    if (value != null && !value.isEmpty()) {
      JsonHelper.putValue(json, key, value);
    }
  }
}
