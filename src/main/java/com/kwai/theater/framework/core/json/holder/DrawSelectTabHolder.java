package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.DrawSelectTab;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps DrawSelectTab (the swipe feed's shortcut tab, @KsJson) to and from JSON, one key a field
 * under the field's name; toJson leaves out empty values.
 */
public class DrawSelectTabHolder implements JsonHolder<DrawSelectTab> {
  @Override
  public void fromJson(DrawSelectTab drawSelectTab, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    drawSelectTab.scheme = jSONObject.optString("scheme");
    if (JSONObject.NULL.toString().equals(drawSelectTab.scheme)) {
      drawSelectTab.scheme = "";
    }
    drawSelectTab.icon = jSONObject.optString("icon");
    if (JSONObject.NULL.toString().equals(drawSelectTab.icon)) {
      drawSelectTab.icon = "";
    }
    drawSelectTab.text = jSONObject.optString("text");
    if (JSONObject.NULL.toString().equals(drawSelectTab.text)) {
      drawSelectTab.text = "";
    }
  }

  @Override
  public JSONObject toJson(DrawSelectTab drawSelectTab, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (drawSelectTab.scheme != null && !drawSelectTab.scheme.equals("")) {
      JsonUtils.putString(jSONObject, "scheme", drawSelectTab.scheme);
    }
    if (drawSelectTab.icon != null && !drawSelectTab.icon.equals("")) {
      JsonUtils.putString(jSONObject, "icon", drawSelectTab.icon);
    }
    if (drawSelectTab.text != null && !drawSelectTab.text.equals("")) {
      JsonUtils.putString(jSONObject, "text", drawSelectTab.text);
    }
    return jSONObject;
  }
}
