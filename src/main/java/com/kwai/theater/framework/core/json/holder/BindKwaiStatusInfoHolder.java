/*
 * Copies the single int bindStatus of JsHandlerBindKwaiAccount.BindKwaiStatusInfo to and from the
 * JSON key "bindStatus". A missing or non-numeric key reads as 0, and 0 is never written. An
 * object with bindStatus 0 therefore serialises to an empty JSONObject when no target object is
 * given. PatchProxy is consulted first in each method.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerBindKwaiAccount;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class BindKwaiStatusInfoHolder implements IJsonParseHolder<JsHandlerBindKwaiAccount.BindKwaiStatusInfo> {
  @Override
  public void parseJson(JsHandlerBindKwaiAccount.BindKwaiStatusInfo bindKwaiStatusInfo, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(bindKwaiStatusInfo, jsonObject, this, BindKwaiStatusInfoHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    // Overwrites bindStatus even when the key is absent, which sets it to 0.
    bindKwaiStatusInfo.bindStatus = jsonObject.optInt("bindStatus");
  }

  /**
   * Returns jsonObject, or a new JSONObject when null is passed. An existing "bindStatus" key in a
   * passed object is left alone when the field is 0.
   */
  @Override
  public JSONObject toJson(JsHandlerBindKwaiAccount.BindKwaiStatusInfo bindKwaiStatusInfo, JSONObject jsonObject) {
    Object result = PatchProxy.applyTwoRefs(bindKwaiStatusInfo, jsonObject, this, BindKwaiStatusInfoHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    int bindStatus = bindKwaiStatusInfo.bindStatus;
    if (bindStatus != 0) {
      JsonHelper.putValue(jsonObject, "bindStatus", bindStatus);
    }
    return jsonObject;
  }

  /**
   * Passes null as the target, so the result is always a newly created object unless patched.
   */
  @Override
  public JSONObject toJson(JsHandlerBindKwaiAccount.BindKwaiStatusInfo bindKwaiStatusInfo) {
    Object result = PatchProxy.applyOneRefs(bindKwaiStatusInfo, this, BindKwaiStatusInfoHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(bindKwaiStatusInfo, null);
  }
}
