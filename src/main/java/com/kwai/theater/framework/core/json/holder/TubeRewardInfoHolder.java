/*
 * Copies a TubeRewardInfo to and from an org.json JSONObject one field at a time, using fixed key
 * names. parseJson fills an existing target in place. It turns missing or JSON-null values into 0,
 * false or empty strings, and it builds fresh nested objects and lists. toJson writes only the
 * scalars that differ from those defaults, so both directions agree on what an omitted key means.
 * Nested objects and lists are read by their own parseJson and written through
 * JsonHelper.putValue. Each of the three methods first offers the call to PatchProxy under its own
 * id ("1", "2", "3") and stops there when PatchProxy handles it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.model.WatchRetainDialogInfo;
import com.kwai.theater.framework.core.model.WatchTopBarInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TubeRewardInfoHolder implements IJsonParseHolder<TubeRewardInfo> {
  @Override
  public void parseJson(TubeRewardInfo tubeRewardInfo, JSONObject jsonObject) {
    // A true result means PatchProxy handled the call, so none of the parsing below runs and the
    // target is left untouched.
    if (PatchProxy.applyVoidTwoRefs(tubeRewardInfo, jsonObject, this, TubeRewardInfoHolder.class, "1")) {
      return;
    }

    // A null source leaves every field of the target as it was, and no defaults are applied. A
    // non-null source with a null target fails on the first assignment.
    if (jsonObject == null) {
      return;
    }
    tubeRewardInfo.mdSessionId = jsonObject.optString("mdSessionId");
    // optString renders a JSON null as the text "null", and JSONObject.NULL.toString() is that
    // same text, so this resets it to an empty string. A genuine string value "null" is also
    // turned into "". The same pattern follows every string field below.
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.mdSessionId)) {
      tubeRewardInfo.mdSessionId = "";
    }
    tubeRewardInfo.sessionId = jsonObject.optString("sessionId");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.sessionId)) {
      tubeRewardInfo.sessionId = "";
    }
    tubeRewardInfo.randomRequestId = jsonObject.optString("randomRequestId");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.randomRequestId)) {
      tubeRewardInfo.randomRequestId = "";
    }
    // optInt gives 0 when the key is missing or not numeric, and it truncates fractions:
    // {"unlockCount": 3.7} gives 3 and {"unlockCount": "5"} gives 5.
    tubeRewardInfo.unlockCount = jsonObject.optInt("unlockCount");
    tubeRewardInfo.maxUnlockEpisodeCount = jsonObject.optInt("maxUnlockEpisodeCount");
    tubeRewardInfo.seeOneMoreUnlockCount = jsonObject.optInt("seeOneMoreUnlockCount");
    tubeRewardInfo.maxUnlockNumber = jsonObject.optInt("maxUnlockNumber");
    // The nested object is always replaced by a new instance, even when "tubeInfo" is absent or
    // not an object. In that case optJSONObject hands null to its parseJson. Any TubeInfo the
    // target held before is discarded.
    tubeRewardInfo.tubeInfo = new TubeInfo();
    tubeRewardInfo.tubeInfo.parseJson(jsonObject.optJSONObject("tubeInfo"));
    tubeRewardInfo.photoId = jsonObject.optString("photoId");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.photoId)) {
      tubeRewardInfo.photoId = "";
    }
    // These ids are read with optLong, so values beyond the int range are kept whole, and a
    // missing key gives 0.
    tubeRewardInfo.appId = jsonObject.optLong("appId");
    tubeRewardInfo.posId = jsonObject.optLong("posId");
    tubeRewardInfo.taskSessionId = jsonObject.optLong("taskSessionId");
    tubeRewardInfo.itemSource = jsonObject.optInt("itemSource");
    tubeRewardInfo.taskToken = jsonObject.optString("taskToken");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.taskToken)) {
      tubeRewardInfo.taskToken = "";
    }
    tubeRewardInfo.businessId = jsonObject.optInt("businessId");
    tubeRewardInfo.rewardToken = jsonObject.optString("rewardToken");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.rewardToken)) {
      tubeRewardInfo.rewardToken = "";
    }
    // The list is replaced before reading, so an absent or non-array "hitRules" leaves an empty
    // list rather than null or the previous contents.
    tubeRewardInfo.hitRules = new ArrayList<Integer>();
    JSONArray jsonArrayhitRules = jsonObject.optJSONArray("hitRules");
    if (jsonArrayhitRules != null) {
      for (int i = 0; i < jsonArrayhitRules.length(); ++i) {
        // Each element is taken as stored and cast to Integer, keeping the array's order and
        // length, so [1, 4] yields a two-element list.
        tubeRewardInfo.hitRules.add((Integer) jsonArrayhitRules.opt(i));
      }
    }
    tubeRewardInfo.taskValueProcess = jsonObject.optString("taskValueProcess");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.taskValueProcess)) {
      tubeRewardInfo.taskValueProcess = "";
    }
    // optBoolean gives false for a missing key, and it also accepts the strings "true" and
    // "false".
    tubeRewardInfo.canSeeOneMore = jsonObject.optBoolean("canSeeOneMore");
    tubeRewardInfo.rewardStyle = jsonObject.optInt("rewardStyle");
    tubeRewardInfo.countdownTip = jsonObject.optString("countdownTip");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.countdownTip)) {
      tubeRewardInfo.countdownTip = "";
    }
    tubeRewardInfo.countdownDoneTip = jsonObject.optString("countdownDoneTip");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.countdownDoneTip)) {
      tubeRewardInfo.countdownDoneTip = "";
    }
    tubeRewardInfo.watchTopBarInfo = new WatchTopBarInfo();
    tubeRewardInfo.watchTopBarInfo.parseJson(jsonObject.optJSONObject("watchTopBarInfo"));
    tubeRewardInfo.watchRetainDialogInfo = new WatchRetainDialogInfo();
    tubeRewardInfo.watchRetainDialogInfo.parseJson(jsonObject.optJSONObject("watchRetainDialogInfo"));
    tubeRewardInfo.watchAnotherDialogInfo = new WatchAnotherDialogInfo();
    tubeRewardInfo.watchAnotherDialogInfo.parseJson(jsonObject.optJSONObject("watchAnotherDialogInfo"));
    tubeRewardInfo.hasUnlockedCount = jsonObject.optInt("hasUnlockedCount");
    tubeRewardInfo.linkUrl = jsonObject.optString("linkUrl");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.linkUrl)) {
      tubeRewardInfo.linkUrl = "";
    }
    tubeRewardInfo.amount = jsonObject.optInt("amount");
    tubeRewardInfo.rewardNativeSessionId = jsonObject.optString("rewardNativeSessionId");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.rewardNativeSessionId)) {
      tubeRewardInfo.rewardNativeSessionId = "";
    }
    tubeRewardInfo.adFreeLength = jsonObject.optInt("adFreeLength");
    tubeRewardInfo.showDeepInspire = jsonObject.optBoolean("showDeepInspire");
    tubeRewardInfo.deepInspireTaskId = jsonObject.optLong("deepInspireTaskId");
    // InspireAction is a nested type of TubeRewardInfo. Like the other nested objects, it is
    // always freshly built and filled by its own parseJson.
    tubeRewardInfo.inspireAction = new TubeRewardInfo.InspireAction();
    tubeRewardInfo.inspireAction.parseJson(jsonObject.optJSONObject("inspireAction"));
    tubeRewardInfo.swiperBannerInfo = new ArrayList<TubeRewardInfo.SwiperBannerInfo>();
    JSONArray jsonArrayswiperBannerInfo = jsonObject.optJSONArray("swiperBannerInfo");
    if (jsonArrayswiperBannerInfo != null) {
      for (int i = 0; i < jsonArrayswiperBannerInfo.length(); ++i) {
        // One banner item is created for each array slot, including slots that are not objects, so
        // the list length matches the array length. A non-object slot gives its item's parseJson a
        // null.
        TubeRewardInfo.SwiperBannerInfo swiperBannerInfoItem = new TubeRewardInfo.SwiperBannerInfo();
        swiperBannerInfoItem.parseJson(jsonArrayswiperBannerInfo.optJSONObject(i));
        tubeRewardInfo.swiperBannerInfo.add(swiperBannerInfoItem);
      }
    }
    tubeRewardInfo.deepInspireTaskToken = jsonObject.optString("deepInspireTaskToken");
    if (JSONObject.NULL.toString().equals(tubeRewardInfo.deepInspireTaskToken)) {
      tubeRewardInfo.deepInspireTaskToken = "";
    }
  }

  @Override
  public JSONObject toJson(TubeRewardInfo tubeRewardInfo, JSONObject jsonObject) {
    // Any result other than the PatchProxyResult.class sentinel means PatchProxy handled the call,
    // and that object is returned as the JSON without building anything here.
    Object result = PatchProxy.applyTwoRefs(tubeRewardInfo, jsonObject, this, TubeRewardInfoHolder.class, "2");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // Without a caller-supplied object a new one is built. With one, fields are added to it, and
    // any key skipped below keeps whatever the caller already had there.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // A null or empty string leaves its key out, and parseJson reads a missing key back as "", so
    // both null and "" come back as "". The same check guards every string below.
    if (tubeRewardInfo.mdSessionId != null && !tubeRewardInfo.mdSessionId.equals("")) {
      JsonHelper.putValue(jsonObject, "mdSessionId", tubeRewardInfo.mdSessionId);
    }
    if (tubeRewardInfo.sessionId != null && !tubeRewardInfo.sessionId.equals("")) {
      JsonHelper.putValue(jsonObject, "sessionId", tubeRewardInfo.sessionId);
    }
    if (tubeRewardInfo.randomRequestId != null && !tubeRewardInfo.randomRequestId.equals("")) {
      JsonHelper.putValue(jsonObject, "randomRequestId", tubeRewardInfo.randomRequestId);
    }
    // Numbers are written only when non-zero: an unlockCount of 0 is left out, and parseJson
    // restores it as 0 from the missing key.
    if (tubeRewardInfo.unlockCount != 0) {
      JsonHelper.putValue(jsonObject, "unlockCount", tubeRewardInfo.unlockCount);
    }
    if (tubeRewardInfo.maxUnlockEpisodeCount != 0) {
      JsonHelper.putValue(jsonObject, "maxUnlockEpisodeCount", tubeRewardInfo.maxUnlockEpisodeCount);
    }
    if (tubeRewardInfo.seeOneMoreUnlockCount != 0) {
      JsonHelper.putValue(jsonObject, "seeOneMoreUnlockCount", tubeRewardInfo.seeOneMoreUnlockCount);
    }
    if (tubeRewardInfo.maxUnlockNumber != 0) {
      JsonHelper.putValue(jsonObject, "maxUnlockNumber", tubeRewardInfo.maxUnlockNumber);
    }
    // Nested objects and lists, such as tubeInfo, go to JsonHelper.putValue with no null or
    // default check, unlike the scalar fields around them.
    JsonHelper.putValue(jsonObject, "tubeInfo", tubeRewardInfo.tubeInfo);
    if (tubeRewardInfo.photoId != null && !tubeRewardInfo.photoId.equals("")) {
      JsonHelper.putValue(jsonObject, "photoId", tubeRewardInfo.photoId);
    }
    if (tubeRewardInfo.appId != 0) {
      JsonHelper.putValue(jsonObject, "appId", tubeRewardInfo.appId);
    }
    if (tubeRewardInfo.posId != 0) {
      JsonHelper.putValue(jsonObject, "posId", tubeRewardInfo.posId);
    }
    if (tubeRewardInfo.taskSessionId != 0) {
      JsonHelper.putValue(jsonObject, "taskSessionId", tubeRewardInfo.taskSessionId);
    }
    if (tubeRewardInfo.itemSource != 0) {
      JsonHelper.putValue(jsonObject, "itemSource", tubeRewardInfo.itemSource);
    }
    if (tubeRewardInfo.taskToken != null && !tubeRewardInfo.taskToken.equals("")) {
      JsonHelper.putValue(jsonObject, "taskToken", tubeRewardInfo.taskToken);
    }
    if (tubeRewardInfo.businessId != 0) {
      JsonHelper.putValue(jsonObject, "businessId", tubeRewardInfo.businessId);
    }
    if (tubeRewardInfo.rewardToken != null && !tubeRewardInfo.rewardToken.equals("")) {
      JsonHelper.putValue(jsonObject, "rewardToken", tubeRewardInfo.rewardToken);
    }
    JsonHelper.putValue(jsonObject, "hitRules", tubeRewardInfo.hitRules);
    if (tubeRewardInfo.taskValueProcess != null && !tubeRewardInfo.taskValueProcess.equals("")) {
      JsonHelper.putValue(jsonObject, "taskValueProcess", tubeRewardInfo.taskValueProcess);
    }
    // Booleans follow the same rule: only true is written, and a missing key reads back as false.
    if (tubeRewardInfo.canSeeOneMore) {
      JsonHelper.putValue(jsonObject, "canSeeOneMore", tubeRewardInfo.canSeeOneMore);
    }
    if (tubeRewardInfo.rewardStyle != 0) {
      JsonHelper.putValue(jsonObject, "rewardStyle", tubeRewardInfo.rewardStyle);
    }
    if (tubeRewardInfo.countdownTip != null && !tubeRewardInfo.countdownTip.equals("")) {
      JsonHelper.putValue(jsonObject, "countdownTip", tubeRewardInfo.countdownTip);
    }
    if (tubeRewardInfo.countdownDoneTip != null && !tubeRewardInfo.countdownDoneTip.equals("")) {
      JsonHelper.putValue(jsonObject, "countdownDoneTip", tubeRewardInfo.countdownDoneTip);
    }
    JsonHelper.putValue(jsonObject, "watchTopBarInfo", tubeRewardInfo.watchTopBarInfo);
    JsonHelper.putValue(jsonObject, "watchRetainDialogInfo", tubeRewardInfo.watchRetainDialogInfo);
    JsonHelper.putValue(jsonObject, "watchAnotherDialogInfo", tubeRewardInfo.watchAnotherDialogInfo);
    if (tubeRewardInfo.hasUnlockedCount != 0) {
      JsonHelper.putValue(jsonObject, "hasUnlockedCount", tubeRewardInfo.hasUnlockedCount);
    }
    if (tubeRewardInfo.linkUrl != null && !tubeRewardInfo.linkUrl.equals("")) {
      JsonHelper.putValue(jsonObject, "linkUrl", tubeRewardInfo.linkUrl);
    }
    if (tubeRewardInfo.amount != 0) {
      JsonHelper.putValue(jsonObject, "amount", tubeRewardInfo.amount);
    }
    if (tubeRewardInfo.rewardNativeSessionId != null && !tubeRewardInfo.rewardNativeSessionId.equals("")) {
      JsonHelper.putValue(jsonObject, "rewardNativeSessionId", tubeRewardInfo.rewardNativeSessionId);
    }
    if (tubeRewardInfo.adFreeLength != 0) {
      JsonHelper.putValue(jsonObject, "adFreeLength", tubeRewardInfo.adFreeLength);
    }
    if (tubeRewardInfo.showDeepInspire) {
      JsonHelper.putValue(jsonObject, "showDeepInspire", tubeRewardInfo.showDeepInspire);
    }
    if (tubeRewardInfo.deepInspireTaskId != 0) {
      JsonHelper.putValue(jsonObject, "deepInspireTaskId", tubeRewardInfo.deepInspireTaskId);
    }
    JsonHelper.putValue(jsonObject, "inspireAction", tubeRewardInfo.inspireAction);
    JsonHelper.putValue(jsonObject, "swiperBannerInfo", tubeRewardInfo.swiperBannerInfo);
    if (tubeRewardInfo.deepInspireTaskToken != null && !tubeRewardInfo.deepInspireTaskToken.equals("")) {
      JsonHelper.putValue(jsonObject, "deepInspireTaskToken", tubeRewardInfo.deepInspireTaskToken);
    }
    // When the caller passed an object, this is that same instance with fields added, not a copy.
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeRewardInfo tubeRewardInfo) {
    // This overload has its own PatchProxy id. When it falls through, the two-argument form it
    // delegates to is checked again under id "2".
    Object result = PatchProxy.applyOneRefs(tubeRewardInfo, this, TubeRewardInfoHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }

    // Passing null makes the two-argument toJson build a fresh JSONObject, so this form never adds
    // to existing data.
    return toJson(tubeRewardInfo, null);
  }
}
