/*
 * Maps a SubtitlesInfo record's text, font color and font size, all strings, to and from a JSON
 * object. parseJson overwrites each field, turning a missing key into "" via optString and a JSON
 * null into "" via the checks. toJson writes only fields that are neither null nor empty. The
 * one-argument toJson calls the two-argument form with null so a new object is made, and all
 * methods defer first to PatchProxy.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.welfare.scheme.model.SubtitlesInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SubtitlesInfoHolder implements IJsonParseHolder<SubtitlesInfo> {
  public void parseJson(SubtitlesInfo subtitlesInfo, JSONObject object) {
    if (PatchProxy.applyVoidTwoRefs(subtitlesInfo, object, this, SubtitlesInfoHolder.class, "1")) {
      return;
    }
    // With a null object the record keeps its old values.
    if (object == null) {
      return;
    }
    subtitlesInfo.text = object.optString("text");
    if (JSONObject.NULL.toString().equals(subtitlesInfo.text)) {
      subtitlesInfo.text = "";
    }
    subtitlesInfo.fontColor = object.optString("fontColor");
    if (JSONObject.NULL.toString().equals(subtitlesInfo.fontColor)) {
      subtitlesInfo.fontColor = "";
    }
    // fontSize is read as a string, not a number, so a numeric value such as 14 arrives as "14".
    subtitlesInfo.fontSize = object.optString("fontSize");
    if (JSONObject.NULL.toString().equals(subtitlesInfo.fontSize)) {
      subtitlesInfo.fontSize = "";
    }
  }

  public JSONObject toJson(SubtitlesInfo subtitlesInfo, JSONObject object) {
    Object patchResult = PatchProxy.applyTwoRefs(subtitlesInfo, object, this, SubtitlesInfoHolder.class, "2");
    if (patchResult != PatchProxyResult.class) {
      return (JSONObject) patchResult;
    }
    JSONObject result = object == null ? new JSONObject() : object;
    String text = subtitlesInfo.text;
    if (text != null && !text.equals("")) {
      JsonHelper.putValue(result, "text", subtitlesInfo.text);
    }
    String fontColor = subtitlesInfo.fontColor;
    if (fontColor != null && !fontColor.equals("")) {
      JsonHelper.putValue(result, "fontColor", subtitlesInfo.fontColor);
    }
    // Example: text "Hi", fontColor "" and fontSize null give {"text":"Hi"}.
    String fontSize = subtitlesInfo.fontSize;
    if (fontSize != null && !fontSize.equals("")) {
      JsonHelper.putValue(result, "fontSize", subtitlesInfo.fontSize);
    }
    return result;
  }

  public JSONObject toJson(SubtitlesInfo subtitlesInfo) {
    Object patchResult = PatchProxy.applyOneRefs(subtitlesInfo, this, SubtitlesInfoHolder.class, "3");
    return patchResult != PatchProxyResult.class ? (JSONObject) patchResult : toJson(subtitlesInfo, null);
  }
}
