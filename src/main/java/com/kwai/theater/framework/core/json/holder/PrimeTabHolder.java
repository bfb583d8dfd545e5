/*
 * Maps a PrimeTab's five string fields and its nested ClickAction to and from org.json, using opt
 * getters with "" fallbacks on read and omitting empty strings on write, with PatchProxy given the
 * first chance at each call.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.model.PrimeTab;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class PrimeTabHolder implements IJsonParseHolder<PrimeTab> {
  /**
   * Updates primeTab in place; a null JSON object leaves it unchanged, while an empty one resets
   * every string to "" and installs a fresh ClickAction.
   */
  public void parseJson(PrimeTab primeTab, JSONObject jsonObject) {
    if (PatchProxy.applyVoidTwoRefs(primeTab, jsonObject, this, PrimeTabHolder.class, "1")) {
      return;
    }
    if (jsonObject == null) {
      return;
    }
    primeTab.type = jsonObject.optString("type");
    // Maps the text "null", which optString yields for a JSON null, to "" so a null value and a
    // missing key read the same.
    if (JSONObject.NULL.toString().equals(primeTab.type)) {
      primeTab.type = "";
    }
    primeTab.icon = jsonObject.optString("icon");
    if (JSONObject.NULL.toString().equals(primeTab.icon)) {
      primeTab.icon = "";
    }
    primeTab.title = jsonObject.optString("title");
    if (JSONObject.NULL.toString().equals(primeTab.title)) {
      primeTab.title = "";
    }
    primeTab.subTitle = jsonObject.optString("subTitle");
    if (JSONObject.NULL.toString().equals(primeTab.subTitle)) {
      primeTab.subTitle = "";
    }
    // clickAction is replaced by a new object on every parse, even when the key is absent, and
    // ClickAction.parseJson then receives null from optJSONObject.
    primeTab.clickAction = new ClickAction();
    primeTab.clickAction.parseJson(jsonObject.optJSONObject("clickAction"));
    primeTab.subTitleColor = jsonObject.optString("subTitleColor");
    if (JSONObject.NULL.toString().equals(primeTab.subTitleColor)) {
      primeTab.subTitleColor = "";
    }
  }

  public JSONObject toJson(PrimeTab primeTab, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(primeTab, jsonObject, this, PrimeTabHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Strings that are null or "" are left out, so parsing this output gives "" back for them.
    String type = primeTab.type;
    if (type != null && !type.equals("")) {
      JsonHelper.putValue(jsonObject, "type", primeTab.type);
    }
    String icon = primeTab.icon;
    if (icon != null && !icon.equals("")) {
      JsonHelper.putValue(jsonObject, "icon", primeTab.icon);
    }
    String title = primeTab.title;
    if (title != null && !title.equals("")) {
      JsonHelper.putValue(jsonObject, "title", primeTab.title);
    }
    String subTitle = primeTab.subTitle;
    if (subTitle != null && !subTitle.equals("")) {
      JsonHelper.putValue(jsonObject, "subTitle", primeTab.subTitle);
    }
    // clickAction goes to JsonHelper.putValue with no null check, unlike the strings around it.
    JsonHelper.putValue(jsonObject, "clickAction", primeTab.clickAction);
    String subTitleColor = primeTab.subTitleColor;
    if (subTitleColor != null && !subTitleColor.equals("")) {
      JsonHelper.putValue(jsonObject, "subTitleColor", primeTab.subTitleColor);
    }
    return jsonObject;
  }

  public JSONObject toJson(PrimeTab primeTab) {
    Object result = PatchProxy.applyOneRefs(primeTab, this, PrimeTabHolder.class, "3");
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(primeTab, null);
  }
}
