/*
 * Reads and writes the single title string of an AdMatrixInfo.StyleInfo against a JSON object.
 * parseJson sets the title, storing JSON null as an empty string, and toJson emits the title only
 * when it is non-empty, into the given object or a fresh one when the target is null. PatchProxy
 * gets the first chance at each call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class StyleInfoHolder implements IJsonParseHolder<AdMatrixInfo.StyleInfo> {
  public void parseJson(AdMatrixInfo.StyleInfo styleInfo, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(styleInfo, object, this, StyleInfoHolder.class, "1")) {
      return;
    }
    if (object == null) {
      return;
    }
    styleInfo.title = object.optString("title");
    // optString turns a JSON null into the text "null"; this resets it to "".
    if (JSONObject.NULL.toString().equals(styleInfo.title)) {
      styleInfo.title = "";
    }
  }

  public JSONObject toJson(AdMatrixInfo.StyleInfo styleInfo, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(styleInfo, object, this, StyleInfoHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    String title = styleInfo.title;
    // An empty or null title adds no key, so the result may be an empty object.
    if (title != null && !title.equals("")) {
      JsonHelper.putValue(result, "title", styleInfo.title);
    }
    return result;
  }

  public JSONObject toJson(AdMatrixInfo.StyleInfo styleInfo) {
    Object patchResult = PatchProxy.applyOneRefs(styleInfo, this, StyleInfoHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(styleInfo, null);
  }
}
