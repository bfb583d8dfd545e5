/*
 * Copies the mini-program launch fields (original ID, path, ad cache ID and creative ID) between a
 * JSON object and an OpenWechatMiniProgramData instance in both directions. parseJson fills an
 * existing instance in place. The two toJson overloads write only fields that differ from their
 * defaults, so a missing key and a default value read back the same way.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jsbridge.OpenWechatMiniProgramData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class OpenWechatMiniProgramDataHolder
    implements IJsonParseHolder<OpenWechatMiniProgramData> {
  @Override
  public void parseJson(OpenWechatMiniProgramData openWechatMiniProgramData, JSONObject json) {
    // A null JSON leaves every field of the target untouched; the target itself must not be null.
    if (json == null) {
      return;
    }
    openWechatMiniProgramData.originalID = json.optString("originalID");
    // For a JSON null value optString gives the text "null", so it is mapped to "" to match the
    // empty result of a missing key.
    if (JSONObject.NULL.toString().equals(openWechatMiniProgramData.originalID)) {
      openWechatMiniProgramData.originalID = "";
    }
    openWechatMiniProgramData.path = json.optString("path");
    if (JSONObject.NULL.toString().equals(openWechatMiniProgramData.path)) {
      openWechatMiniProgramData.path = "";
    }
    // A missing or non-numeric key gives 0, which toJson later treats as absent.
    openWechatMiniProgramData.adCacheId = json.optInt("adCacheId");
    openWechatMiniProgramData.creativeId = json.optString("creativeId");
    if (JSONObject.NULL.toString().equals(openWechatMiniProgramData.creativeId)) {
      openWechatMiniProgramData.creativeId = "";
    }
  }

  @Override
  public JSONObject toJson(
      OpenWechatMiniProgramData openWechatMiniProgramData, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    if (openWechatMiniProgramData.originalID != null && !openWechatMiniProgramData.originalID.equals(
        "")) {
      JsonHelper.putValue(json, "originalID", openWechatMiniProgramData.originalID);
    }
    if (openWechatMiniProgramData.path != null && !openWechatMiniProgramData.path.equals("")) {
      JsonHelper.putValue(json, "path", openWechatMiniProgramData.path);
    }
    if (openWechatMiniProgramData.adCacheId != 0) {
      JsonHelper.putValue(json, "adCacheId", openWechatMiniProgramData.adCacheId);
    }
    if (openWechatMiniProgramData.creativeId != null && !openWechatMiniProgramData.creativeId.equals(
        "")) {
      JsonHelper.putValue(json, "creativeId", openWechatMiniProgramData.creativeId);
    }
    return json;
  }

  @Override
  public JSONObject toJson(OpenWechatMiniProgramData openWechatMiniProgramData) {
    return toJson(openWechatMiniProgramData, null);
  }
}
