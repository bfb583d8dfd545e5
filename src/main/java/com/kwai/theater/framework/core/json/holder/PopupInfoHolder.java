/*
 * Copies a popup model to and from org.json objects, field by field, under fixed keys. parseJson
 * reads each key with the opt* getters, so absent values or values that cannot be coerced fall
 * back to false, 0 or an empty string. Nested arrays and objects are handed to the element types'
 * own parseJson. toJson writes the fields back, leaving out scalars that still hold those
 * fallbacks, while lists and nested button objects always go to JsonHelper.putValue. Every entry
 * point first gives PatchProxy a chance to handle the call, and the one-argument toJson delegates
 * to the two-argument form with a fresh target.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can serve any number of PopupInfo objects; all state lives in
 * the model and the JSON passed in.
 */
public class PopupInfoHolder implements IJsonParseHolder<PopupInfo> {
  /**
   * Fills popupInfo in place rather than returning a new object, so popupInfo must be non-null
   * once the checks below pass; fields whose keys are absent are still overwritten with their
   * fallback values.
   */
  public void parseJson(PopupInfo popupInfo, JSONObject jsonObject) {
    // When the PatchProxy hook reports that it handled the call, parsing is skipped entirely and
    // popupInfo is not touched here.
    if (PatchProxy.applyVoidTwoRefs(popupInfo, jsonObject, this, PopupInfoHolder.class, "1")) {
      return;
    }
    // A null object leaves every field, including the lists, exactly as it was; an empty object
    // instead resets them all to defaults and empty lists.
    if (jsonObject == null) {
      return;
    }
    popupInfo.disableBgColor = jsonObject.optBoolean("disableBgColor");
    popupInfo.bgImg = jsonObject.optString("bgImg");
    // optString turns a JSON null into the text "null", which JSONObject.NULL.toString() also
    // gives, and this check maps it to "". As a result {"bgImg":null} and a missing key both yield
    // "". A real string "null" is mapped to "" as well, and the same pattern follows every string
    // field below.
    if (JSONObject.NULL.toString().equals(popupInfo.bgImg)) {
      popupInfo.bgImg = "";
    }
    popupInfo.amountDisplay = jsonObject.optString("amountDisplay");
    if (JSONObject.NULL.toString().equals(popupInfo.amountDisplay)) {
      popupInfo.amountDisplay = "";
    }
    popupInfo.unit = jsonObject.optString("unit");
    if (JSONObject.NULL.toString().equals(popupInfo.unit)) {
      popupInfo.unit = "";
    }
    popupInfo.getAmountDisplay = jsonObject.optString("getAmountDisplay");
    if (JSONObject.NULL.toString().equals(popupInfo.getAmountDisplay)) {
      popupInfo.getAmountDisplay = "";
    }
    popupInfo.title = jsonObject.optString("title");
    if (JSONObject.NULL.toString().equals(popupInfo.title)) {
      popupInfo.title = "";
    }
    popupInfo.mainTitle = jsonObject.optString("mainTitle");
    if (JSONObject.NULL.toString().equals(popupInfo.mainTitle)) {
      popupInfo.mainTitle = "";
    }
    // Each list is replaced by a new empty ArrayList before reading, so a missing or non-array key
    // yields an empty list, never null, and items from an earlier parse into the same object are
    // discarded.
    popupInfo.titles = new ArrayList<TitleInfo>();
    JSONArray titlesJSONArray = jsonObject.optJSONArray("titles");
    if (titlesJSONArray != null) {
      for (int i = 0; i < titlesJSONArray.length(); i++) {
        TitleInfo titles = new TitleInfo();
        // optJSONObject returns null for an element that is not an object, and that null is passed
        // on as is; a TitleInfo is still added, so the list always has one entry per array
        // element, e.g. [{...}, 5] gives two TitleInfo entries.
        titles.parseJson(titlesJSONArray.optJSONObject(i));
        popupInfo.titles.add(titles);
      }
    }
    popupInfo.subtitles = new ArrayList<TitleInfo>();
    JSONArray subtitlesJSONArray = jsonObject.optJSONArray("subtitles");
    if (subtitlesJSONArray != null) {
      for (int i = 0; i < subtitlesJSONArray.length(); i++) {
        TitleInfo subtitles = new TitleInfo();
        subtitles.parseJson(subtitlesJSONArray.optJSONObject(i));
        popupInfo.subtitles.add(subtitles);
      }
    }
    popupInfo.stages = new ArrayList<StageInfo>();
    JSONArray stagesJSONArray = jsonObject.optJSONArray("stages");
    if (stagesJSONArray != null) {
      for (int i = 0; i < stagesJSONArray.length(); i++) {
        StageInfo stages = new StageInfo();
        stages.parseJson(stagesJSONArray.optJSONObject(i));
        popupInfo.stages.add(stages);
      }
    }
    popupInfo.newUser = jsonObject.optBoolean("newUser");
    // optInt coerces numbers and numeric strings and falls back to 0 otherwise, so
    // "lastAmount":"12" gives 12, 12.9 gives 12, and "abc" gives 0.
    popupInfo.lastAmount = jsonObject.optInt("lastAmount");
    popupInfo.subtitle = jsonObject.optString("subtitle");
    if (JSONObject.NULL.toString().equals(popupInfo.subtitle)) {
      popupInfo.subtitle = "";
    }
    popupInfo.taskId = jsonObject.optInt("taskId");
    popupInfo.taskToken = jsonObject.optString("taskToken");
    if (JSONObject.NULL.toString().equals(popupInfo.taskToken)) {
      popupInfo.taskToken = "";
    }
    popupInfo.tip = jsonObject.optString("tip");
    if (JSONObject.NULL.toString().equals(popupInfo.tip)) {
      popupInfo.tip = "";
    }
    popupInfo.cd = jsonObject.optInt("cd");
    popupInfo.cdText = jsonObject.optString("cdText");
    if (JSONObject.NULL.toString().equals(popupInfo.cdText)) {
      popupInfo.cdText = "";
    }
    popupInfo.amount = jsonObject.optInt("amount");
    popupInfo.boxStyle = jsonObject.optInt("boxStyle");
    popupInfo.curStageIndex = jsonObject.optInt("curStageIndex");
    popupInfo.progressBarLeftExtend = jsonObject.optBoolean("progressBarLeftExtend");
    popupInfo.shareText = jsonObject.optString("shareText");
    if (JSONObject.NULL.toString().equals(popupInfo.shareText)) {
      popupInfo.shareText = "";
    }
    // buttonInfo is always a new ButtonInfo, even when the key is missing, in which case
    // ButtonInfo.parseJson receives null from optJSONObject.
    popupInfo.buttonInfo = new ButtonInfo();
    popupInfo.buttonInfo.parseJson(jsonObject.optJSONObject("buttonInfo"));
    popupInfo.signInDays = jsonObject.optInt("signInDays");
    popupInfo.signInDateRange = jsonObject.optString("signInDateRange");
    if (JSONObject.NULL.toString().equals(popupInfo.signInDateRange)) {
      popupInfo.signInDateRange = "";
    }
    popupInfo.shortenStageIndex = new ArrayList<Integer>();
    JSONArray shortenStageIndexJSONArray = jsonObject.optJSONArray("shortenStageIndex");
    if (shortenStageIndexJSONArray != null) {
      for (int i = 0; i < shortenStageIndexJSONArray.length(); i++) {
        // Elements are cast to Integer, not converted, so this relies on the parsed array holding
        // each entry as an Integer object; the same holds for keyStageIndex below.
        popupInfo.shortenStageIndex.add((Integer) shortenStageIndexJSONArray.opt(i));
      }
    }
    popupInfo.calendarButtonInfo = new ButtonInfo();
    popupInfo.calendarButtonInfo.parseJson(jsonObject.optJSONObject("calendarButtonInfo"));
    popupInfo.keyStageIndex = new ArrayList<Integer>();
    JSONArray keyStageIndexJSONArray = jsonObject.optJSONArray("keyStageIndex");
    if (keyStageIndexJSONArray != null) {
      for (int i = 0; i < keyStageIndexJSONArray.length(); i++) {
        popupInfo.keyStageIndex.add((Integer) keyStageIndexJSONArray.opt(i));
      }
    }
    popupInfo.withInOutAnimation = jsonObject.optBoolean("withInOutAnimation");
    popupInfo.tubeId = jsonObject.optString("tubeId");
    if (JSONObject.NULL.toString().equals(popupInfo.tubeId)) {
      popupInfo.tubeId = "";
    }
    popupInfo.leadingActors = new ArrayList<ActorProfileInfo>();
    JSONArray leadingActorsJSONArray = jsonObject.optJSONArray("leadingActors");
    if (leadingActorsJSONArray != null) {
      for (int i = 0; i < leadingActorsJSONArray.length(); i++) {
        ActorProfileInfo actorProfileInfo = new ActorProfileInfo();
        actorProfileInfo.parseJson(leadingActorsJSONArray.optJSONObject(i));
        popupInfo.leadingActors.add(actorProfileInfo);
      }
    }
    popupInfo.source = jsonObject.optString("source");
    if (JSONObject.NULL.toString().equals(popupInfo.source)) {
      popupInfo.source = "";
    }
    popupInfo.popupInfoOriginStr = jsonObject.optString("popupInfoOriginStr");
    if (JSONObject.NULL.toString().equals(popupInfo.popupInfoOriginStr)) {
      popupInfo.popupInfoOriginStr = "";
    }
  }

  /**
   * Writes into the given object when one is passed, so keys this method skips keep any value the
   * caller already put there: with {"amount":5} passed in and popupInfo.amount 0, the result still
   * holds 5. popupInfo must be non-null.
   */
  public JSONObject toJson(PopupInfo popupInfo, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(popupInfo, jsonObject, this, PopupInfoHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    boolean disableBgColor = popupInfo.disableBgColor;
    // Scalars are written only when they differ from the parse fallbacks (false, 0, null or ""),
    // so parsing the output of an untouched default model restores the same values, while an input
    // key that held 0 or false is dropped on the way out.
    if (disableBgColor) {
      JsonHelper.putValue(jsonObject, "disableBgColor", disableBgColor);
    }
    String bgImg = popupInfo.bgImg;
    if (bgImg != null && !bgImg.equals("")) {
      JsonHelper.putValue(jsonObject, "bgImg", popupInfo.bgImg);
    }
    String amountDisplay = popupInfo.amountDisplay;
    if (amountDisplay != null && !amountDisplay.equals("")) {
      JsonHelper.putValue(jsonObject, "amountDisplay", popupInfo.amountDisplay);
    }
    String unit = popupInfo.unit;
    if (unit != null && !unit.equals("")) {
      JsonHelper.putValue(jsonObject, "unit", popupInfo.unit);
    }
    String getAmountDisplay = popupInfo.getAmountDisplay;
    if (getAmountDisplay != null && !getAmountDisplay.equals("")) {
      JsonHelper.putValue(jsonObject, "getAmountDisplay", popupInfo.getAmountDisplay);
    }
    String title = popupInfo.title;
    if (title != null && !title.equals("")) {
      JsonHelper.putValue(jsonObject, "title", popupInfo.title);
    }
    String mainTitle = popupInfo.mainTitle;
    if (mainTitle != null && !mainTitle.equals("")) {
      JsonHelper.putValue(jsonObject, "mainTitle", popupInfo.mainTitle);
    }
    // Lists are handed to JsonHelper.putValue without any empty or null check, unlike the scalars,
    // so what appears for an empty or null list is up to that helper.
    JsonHelper.putValue(jsonObject, "titles", popupInfo.titles);
    JsonHelper.putValue(jsonObject, "subtitles", popupInfo.subtitles);
    JsonHelper.putValue(jsonObject, "stages", popupInfo.stages);
    boolean newUser = popupInfo.newUser;
    if (newUser) {
      JsonHelper.putValue(jsonObject, "newUser", newUser);
    }
    int lastAmount = popupInfo.lastAmount;
    // Example: lastAmount 0 writes no key and lastAmount 3 writes "lastAmount":3; reading either
    // back gives the original number.
    if (lastAmount != 0) {
      JsonHelper.putValue(jsonObject, "lastAmount", lastAmount);
    }
    String subtitle = popupInfo.subtitle;
    if (subtitle != null && !subtitle.equals("")) {
      JsonHelper.putValue(jsonObject, "subtitle", popupInfo.subtitle);
    }
    int taskId = popupInfo.taskId;
    if (taskId != 0) {
      JsonHelper.putValue(jsonObject, "taskId", taskId);
    }
    String taskToken = popupInfo.taskToken;
    if (taskToken != null && !taskToken.equals("")) {
      JsonHelper.putValue(jsonObject, "taskToken", popupInfo.taskToken);
    }
    String tip = popupInfo.tip;
    if (tip != null && !tip.equals("")) {
      JsonHelper.putValue(jsonObject, "tip", popupInfo.tip);
    }
    int cd = popupInfo.cd;
    if (cd != 0) {
      JsonHelper.putValue(jsonObject, "cd", cd);
    }
    String cdText = popupInfo.cdText;
    if (cdText != null && !cdText.equals("")) {
      JsonHelper.putValue(jsonObject, "cdText", popupInfo.cdText);
    }
    int amount = popupInfo.amount;
    if (amount != 0) {
      JsonHelper.putValue(jsonObject, "amount", amount);
    }
    int boxStyle = popupInfo.boxStyle;
    if (boxStyle != 0) {
      JsonHelper.putValue(jsonObject, "boxStyle", boxStyle);
    }
    int curStageIndex = popupInfo.curStageIndex;
    if (curStageIndex != 0) {
      JsonHelper.putValue(jsonObject, "curStageIndex", curStageIndex);
    }
    boolean progressBarLeftExtend = popupInfo.progressBarLeftExtend;
    if (progressBarLeftExtend) {
      JsonHelper.putValue(jsonObject, "progressBarLeftExtend", progressBarLeftExtend);
    }
    String shareText = popupInfo.shareText;
    if (shareText != null && !shareText.equals("")) {
      JsonHelper.putValue(jsonObject, "shareText", popupInfo.shareText);
    }
    JsonHelper.putValue(jsonObject, "buttonInfo", popupInfo.buttonInfo);
    int signInDays = popupInfo.signInDays;
    if (signInDays != 0) {
      JsonHelper.putValue(jsonObject, "signInDays", signInDays);
    }
    String signInDateRange = popupInfo.signInDateRange;
    if (signInDateRange != null && !signInDateRange.equals("")) {
      JsonHelper.putValue(jsonObject, "signInDateRange", popupInfo.signInDateRange);
    }
    JsonHelper.putValue(jsonObject, "shortenStageIndex", popupInfo.shortenStageIndex);
    JsonHelper.putValue(jsonObject, "calendarButtonInfo", popupInfo.calendarButtonInfo);
    JsonHelper.putValue(jsonObject, "keyStageIndex", popupInfo.keyStageIndex);
    boolean withInOutAnimation = popupInfo.withInOutAnimation;
    if (withInOutAnimation) {
      JsonHelper.putValue(jsonObject, "withInOutAnimation", withInOutAnimation);
    }
    String tubeId = popupInfo.tubeId;
    if (tubeId != null && !tubeId.equals("")) {
      JsonHelper.putValue(jsonObject, "tubeId", popupInfo.tubeId);
    }
    JsonHelper.putValue(jsonObject, "leadingActors", popupInfo.leadingActors);
    String source = popupInfo.source;
    if (source != null && !source.equals("")) {
      JsonHelper.putValue(jsonObject, "source", popupInfo.source);
    }
    String popupInfoOriginStr = popupInfo.popupInfoOriginStr;
    if (popupInfoOriginStr != null && !popupInfoOriginStr.equals("")) {
      JsonHelper.putValue(jsonObject, "popupInfoOriginStr", popupInfo.popupInfoOriginStr);
    }
    // Returns the same instance it filled, which is the caller's object when one was passed.
    return jsonObject;
  }

  public JSONObject toJson(PopupInfo popupInfo) {
    Object result =
        PatchProxy.applyOneRefs(popupInfo, this, PopupInfoHolder.class, "3");
    // Without a patch result, delegates with a null target so the two-argument form creates and
    // returns a new JSONObject.
    return result != PatchProxyResult.class ? (JSONObject) result : toJson(popupInfo, null);
  }
}
