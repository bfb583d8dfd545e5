/*
 * Maps a status-bar mode record to and from a JSON object holding one boolean, isDark. parseJson
 * fills an existing record in place, and the two toJson overloads write the flag out, the
 * one-argument form delegating to the two-argument form with a null target. Each method first
 * offers the call to PatchProxy and runs its own body only when the proxy does not take it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerUpdateStatusBarMode;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class StatusBarModeInfoHolder implements IJsonParseHolder<JsHandlerUpdateStatusBarMode.StatusBarModeInfo> {
  public void parseJson(JsHandlerUpdateStatusBarMode.StatusBarModeInfo statusBarModeInfo, JSONObject object) {
    // A true result means the proxy handled the call, so the body below does not run.
    if (PatchProxy.applyVoidTwoRefs(statusBarModeInfo, object, this, StatusBarModeInfoHolder.class, "1")) {
      return;
    }
    if (object == null) {
      return;
    }
    // optBoolean yields false when the key is absent or not a boolean, so a missing flag reads as
    // false.
    statusBarModeInfo.isDark = object.optBoolean("isDark");
  }

  public JSONObject toJson(JsHandlerUpdateStatusBarMode.StatusBarModeInfo statusBarModeInfo, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(statusBarModeInfo, object, this, StatusBarModeInfoHolder.class, "2");
    // PatchProxyResult.class marks a call the proxy did not handle; any other value is the proxy's
    // own result.
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    boolean isDark = statusBarModeInfo.isDark;
    // Only true is written, so a record with isDark false yields an empty object, which parses
    // back to false.
    if (isDark) {
      JsonHelper.putValue(result, "isDark", isDark);
    }
    return result;
  }

  public JSONObject toJson(JsHandlerUpdateStatusBarMode.StatusBarModeInfo statusBarModeInfo) {
    Object patchResult = PatchProxy.applyOneRefs(statusBarModeInfo, this, StatusBarModeInfoHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(statusBarModeInfo, null);
  }
}
