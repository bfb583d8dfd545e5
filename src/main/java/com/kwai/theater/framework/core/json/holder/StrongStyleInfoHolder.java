/*
 * Converts a StrongStyleInfo ad record to and from JSON: five string fields (icon URL, title,
 * subtitle, action-bar text and action-bar change color) and one int, actionbarColorChangeTime.
 * parseJson sets every field from the given object, and toJson writes back only fields holding a
 * non-default value, into the caller's object or a new one. The one-argument toJson is the
 * two-argument one with a null target, and all three methods let PatchProxy take the call first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class StrongStyleInfoHolder implements IJsonParseHolder<KwaiAdInfo.StrongStyleInfo> {
  public void parseJson(KwaiAdInfo.StrongStyleInfo strongStyleInfo, JSONObject object) {
    // When the proxy returns true the parse body does not run.
    if (PatchProxy.applyVoidTwoRefs(strongStyleInfo, object, this, StrongStyleInfoHolder.class, "1")) {
      return;
    }
    // A null object leaves every field as it was; parsing does not reset them.
    if (object == null) {
      return;
    }
    // optString maps a missing key to "" but a JSON null to the text "null", which the check below
    // also turns into "".
    strongStyleInfo.iconUrl = object.optString("iconUrl");
    if (JSONObject.NULL.toString().equals(strongStyleInfo.iconUrl)) {
      strongStyleInfo.iconUrl = "";
    }
    strongStyleInfo.title = object.optString("title");
    if (JSONObject.NULL.toString().equals(strongStyleInfo.title)) {
      strongStyleInfo.title = "";
    }
    strongStyleInfo.subTitle = object.optString("subTitle");
    if (JSONObject.NULL.toString().equals(strongStyleInfo.subTitle)) {
      strongStyleInfo.subTitle = "";
    }
    strongStyleInfo.actionbarText = object.optString("actionbarText");
    if (JSONObject.NULL.toString().equals(strongStyleInfo.actionbarText)) {
      strongStyleInfo.actionbarText = "";
    }
    // optInt returns 0 when the key is missing or not a number, so an absent time reads as 0.
    strongStyleInfo.actionbarColorChangeTime = object.optInt("actionbarColorChangeTime");
    strongStyleInfo.actionbarChangeColor = object.optString("actionbarChangeColor");
    if (JSONObject.NULL.toString().equals(strongStyleInfo.actionbarChangeColor)) {
      strongStyleInfo.actionbarChangeColor = "";
    }
  }

  public JSONObject toJson(KwaiAdInfo.StrongStyleInfo strongStyleInfo, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(strongStyleInfo, object, this, StrongStyleInfoHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    // A passed-in object is filled and returned itself rather than copied.
    JSONObject result = object == null ? new JSONObject() : object;
    String iconUrl = strongStyleInfo.iconUrl;
    if (iconUrl != null && !iconUrl.equals("")) {
      JsonHelper.putValue(result, "iconUrl", strongStyleInfo.iconUrl);
    }
    String title = strongStyleInfo.title;
    if (title != null && !title.equals("")) {
      JsonHelper.putValue(result, "title", strongStyleInfo.title);
    }
    String subTitle = strongStyleInfo.subTitle;
    if (subTitle != null && !subTitle.equals("")) {
      JsonHelper.putValue(result, "subTitle", strongStyleInfo.subTitle);
    }
    String actionbarText = strongStyleInfo.actionbarText;
    if (actionbarText != null && !actionbarText.equals("")) {
      JsonHelper.putValue(result, "actionbarText", strongStyleInfo.actionbarText);
    }
    int actionbarColorChangeTime = strongStyleInfo.actionbarColorChangeTime;
    // A time of 0 is left out, since parsing reads a missing key as 0 anyway; a value of 3 is
    // written as "actionbarColorChangeTime":3.
    if (actionbarColorChangeTime != 0) {
      JsonHelper.putValue(result, "actionbarColorChangeTime", actionbarColorChangeTime);
    }
    String actionbarChangeColor = strongStyleInfo.actionbarChangeColor;
    if (actionbarChangeColor != null && !actionbarChangeColor.equals("")) {
      JsonHelper.putValue(result, "actionbarChangeColor", strongStyleInfo.actionbarChangeColor);
    }
    return result;
  }

  public JSONObject toJson(KwaiAdInfo.StrongStyleInfo strongStyleInfo) {
    Object patchResult = PatchProxy.applyOneRefs(strongStyleInfo, this, StrongStyleInfoHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(strongStyleInfo, null);
  }
}
