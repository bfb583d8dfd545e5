/*
 * Converts a TubeParam, which holds ints, longs, booleans, strings and lists, to and from JSON.
 * parseJson reads every key with org.json opt accessors, so a missing or unconvertible value falls
 * back to 0, false or an empty string. It replaces each list field with a new ArrayList filled
 * from its array, and nested UnlockPhotoInfo and SelectInfo entries parse themselves. toJson
 * mostly omits zero, false and empty values, but a few scalar keys and all five lists are always
 * written. The one-argument toJson delegates with a null target, and every method may be cut short
 * by PatchProxy.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.model.UnlockPhotoInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TubeParamHolder implements IJsonParseHolder<TubeParam> {
  @Override
  public void parseJson(TubeParam tubeParam, JSONObject jsonObject) {
    // A true answer from PatchProxy skips parsing and leaves tubeParam unchanged.
    if (PatchProxy.applyVoidTwoRefs(tubeParam, jsonObject, this, TubeParamHolder.class, "1")) {
      return;
    }
    // A null source is a no-op; otherwise every field, lists included, is reassigned, so keys
    // absent from the JSON reset fields to defaults.
    if (jsonObject == null) {
      return;
    }
    // The explicit default new Integer("0").intValue() is 0, the same value optInt uses without
    // one, so feedJumpSource, jumpSource and tubeContentType read the same as the other int keys
    // when absent.
    tubeParam.feedJumpSource = jsonObject.optInt("feedJumpSource", new Integer("0").intValue());
    tubeParam.jumpSource = jsonObject.optInt("jumpSource", new Integer("0").intValue());
    tubeParam.tubeId = jsonObject.optString("tubeId");
    if (JSONObject.NULL.toString().equals(tubeParam.tubeId)) {
      tubeParam.tubeId = "";
    }
    tubeParam.tubeType = jsonObject.optInt("tubeType");
    tubeParam.episodePhotoId = jsonObject.optString("episodePhotoId");
    if (JSONObject.NULL.toString().equals(tubeParam.episodePhotoId)) {
      tubeParam.episodePhotoId = "";
    }
    tubeParam.episodeIdOrigin = jsonObject.optString("episodeIdOrigin");
    if (JSONObject.NULL.toString().equals(tubeParam.episodeIdOrigin)) {
      tubeParam.episodeIdOrigin = "";
    }
    tubeParam.pcount = jsonObject.optInt("pcount");
    tubeParam.pcursor = jsonObject.optInt("pcursor");
    tubeParam.freeEpisodeCount = jsonObject.optInt("freeEpisodeCount");
    tubeParam.unlockEpisodeCount = jsonObject.optInt("unlockEpisodeCount");
    tubeParam.watchEpisodeNum = jsonObject.optInt("watchEpisodeNum");
    tubeParam.unlockEpisodeNum = jsonObject.optInt("unlockEpisodeNum");
    // A fresh list each call drops whatever the field held before, and a missing tubeIdList leaves
    // it empty rather than null. Elements must be JSON strings; a number such as 5 would throw
    // ClassCastException on the cast.
    tubeParam.tubeIdList = new ArrayList();
    JSONArray tubeIdArray = jsonObject.optJSONArray("tubeIdList");
    if (tubeIdArray != null) {
      for (int index = 0; index < tubeIdArray.length(); index++) {
        tubeParam.tubeIdList.add((String) tubeIdArray.opt(index));
      }
    }
    tubeParam.tubeRenderType = jsonObject.optInt("tubeRenderType");
    // new Boolean("false").booleanValue() is false, matching optBoolean's own default, so isAd and
    // favorite behave like the other booleans when absent.
    tubeParam.isAd = jsonObject.optBoolean("isAd", new Boolean("false").booleanValue());
    tubeParam.favorite = jsonObject.optBoolean("favorite", new Boolean("false").booleanValue());
    tubeParam.requestCount = jsonObject.optInt("requestCount");
    tubeParam.launchType = jsonObject.optInt("launchType");
    tubeParam.recommendType = jsonObject.optInt("recommendType");
    tubeParam.unlockEpisodePhotoInfos = new ArrayList();
    JSONArray unlockPhotoInfoArray = jsonObject.optJSONArray("unlockEpisodePhotoInfos");
    if (unlockPhotoInfoArray != null) {
      // One UnlockPhotoInfo is added per array slot; optJSONObject gives null for a slot that is
      // not an object, and that null is what UnlockPhotoInfo.parseJson receives.
      for (int index = 0; index < unlockPhotoInfoArray.length(); index++) {
        UnlockPhotoInfo unlockPhotoInfo = new UnlockPhotoInfo();
        unlockPhotoInfo.parseJson(unlockPhotoInfoArray.optJSONObject(index));
        tubeParam.unlockEpisodePhotoInfos.add(unlockPhotoInfo);
      }
    }
    tubeParam.historyTubeIdList = new ArrayList();
    // Same string-list pattern as tubeIdList: a new list, with elements cast to String.
    JSONArray historyTubeIdArray = jsonObject.optJSONArray("historyTubeIdList");
    if (historyTubeIdArray != null) {
      for (int index = 0; index < historyTubeIdArray.length(); index++) {
        tubeParam.historyTubeIdList.add((String) historyTubeIdArray.opt(index));
      }
    }
    tubeParam.selectInfoList = new ArrayList();
    JSONArray selectInfoArray = jsonObject.optJSONArray("selectInfoList");
    if (selectInfoArray != null) {
      // Same pattern as unlockEpisodePhotoInfos, with each slot becoming one SelectInfo.
      for (int index = 0; index < selectInfoArray.length(); index++) {
        SelectInfo selectInfo = new SelectInfo();
        selectInfo.parseJson(selectInfoArray.optJSONObject(index));
        tubeParam.selectInfoList.add(selectInfo);
      }
    }
    // startTime and lastWatchTime are read as longs, so values above 2147483647 survive intact.
    tubeParam.startTime = jsonObject.optLong("startTime");
    tubeParam.needLatestWatch = jsonObject.optBoolean("needLatestWatch");
    tubeParam.needContinuedWatch = jsonObject.optBoolean("needContinuedWatch");
    tubeParam.historyReportSource = jsonObject.optInt("historyReportSource");
    tubeParam.recommendTubeId = jsonObject.optString("recommendTubeId");
    // optString returns "null" for a JSON null value, and it is stored as an empty string like the
    // other string keys.
    if (JSONObject.NULL.toString().equals(tubeParam.recommendTubeId)) {
      tubeParam.recommendTubeId = "";
    }
    tubeParam.tubeIds = new ArrayList();
    JSONArray tubeIdsArray = jsonObject.optJSONArray("tubeIds");
    if (tubeIdsArray != null) {
      for (int index = 0; index < tubeIdsArray.length(); index++) {
        tubeParam.tubeIds.add((String) tubeIdsArray.opt(index));
      }
    }
    tubeParam.adType = jsonObject.optInt("adType");
    tubeParam.lastWatchTime = jsonObject.optLong("lastWatchTime");
    tubeParam.teenagerMode = jsonObject.optBoolean("teenagerMode");
    // The explicit default 0 matches plain optInt; a JSON value such as "2" is coerced to 2 by
    // optInt.
    tubeParam.tubeContentType =
        jsonObject.optInt("tubeContentType", new Integer("0").intValue());
  }

  @Override
  public JSONObject toJson(TubeParam tubeParam, JSONObject jsonObject) {
    Object result =
        PatchProxy.applyTwoRefs(tubeParam, jsonObject, this, TubeParamHolder.class, "2");
    // Any value other than the PatchProxyResult.class sentinel is returned in place of the normal
    // output.
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    // A given object is filled in place and returned; skipped fields leave its existing keys
    // untouched.
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // feedJumpSource and jumpSource are written even when 0, so these keys are always present,
    // unlike the zero-skipped ints below.
    JsonHelper.putValue(jsonObject, "feedJumpSource", tubeParam.feedJumpSource);
    JsonHelper.putValue(jsonObject, "jumpSource", tubeParam.jumpSource);
    String tubeId = tubeParam.tubeId;
    if (tubeId != null && !tubeId.equals("")) {
      JsonHelper.putValue(jsonObject, "tubeId", tubeParam.tubeId);
    }
    int tubeType = tubeParam.tubeType;
    // Zero ints are left out; parseJson reads an absent key back as 0, so e.g. tubeType 0
    // round-trips without a key.
    if (tubeType != 0) {
      JsonHelper.putValue(jsonObject, "tubeType", tubeType);
    }
    String episodePhotoId = tubeParam.episodePhotoId;
    if (episodePhotoId != null && !episodePhotoId.equals("")) {
      JsonHelper.putValue(jsonObject, "episodePhotoId", tubeParam.episodePhotoId);
    }
    String episodeIdOrigin = tubeParam.episodeIdOrigin;
    if (episodeIdOrigin != null && !episodeIdOrigin.equals("")) {
      JsonHelper.putValue(jsonObject, "episodeIdOrigin", tubeParam.episodeIdOrigin);
    }
    int pcount = tubeParam.pcount;
    if (pcount != 0) {
      JsonHelper.putValue(jsonObject, "pcount", pcount);
    }
    int pcursor = tubeParam.pcursor;
    if (pcursor != 0) {
      JsonHelper.putValue(jsonObject, "pcursor", pcursor);
    }
    int freeEpisodeCount = tubeParam.freeEpisodeCount;
    if (freeEpisodeCount != 0) {
      JsonHelper.putValue(jsonObject, "freeEpisodeCount", freeEpisodeCount);
    }
    int unlockEpisodeCount = tubeParam.unlockEpisodeCount;
    if (unlockEpisodeCount != 0) {
      JsonHelper.putValue(jsonObject, "unlockEpisodeCount", unlockEpisodeCount);
    }
    int watchEpisodeNum = tubeParam.watchEpisodeNum;
    if (watchEpisodeNum != 0) {
      JsonHelper.putValue(jsonObject, "watchEpisodeNum", watchEpisodeNum);
    }
    int unlockEpisodeNum = tubeParam.unlockEpisodeNum;
    if (unlockEpisodeNum != 0) {
      JsonHelper.putValue(jsonObject, "unlockEpisodeNum", unlockEpisodeNum);
    }
    // Lists go to JsonHelper.putValue with no null or empty check, unlike the scalar fields; how
    // an empty or null list is written is decided there.
    JsonHelper.putValue(jsonObject, "tubeIdList", tubeParam.tubeIdList);
    int tubeRenderType = tubeParam.tubeRenderType;
    if (tubeRenderType != 0) {
      JsonHelper.putValue(jsonObject, "tubeRenderType", tubeRenderType);
    }
    // isAd and favorite are always written, even as false, whereas needLatestWatch,
    // needContinuedWatch and teenagerMode appear only when true.
    JsonHelper.putValue(jsonObject, "isAd", tubeParam.isAd);
    JsonHelper.putValue(jsonObject, "favorite", tubeParam.favorite);
    int requestCount = tubeParam.requestCount;
    if (requestCount != 0) {
      JsonHelper.putValue(jsonObject, "requestCount", requestCount);
    }
    int launchType = tubeParam.launchType;
    if (launchType != 0) {
      JsonHelper.putValue(jsonObject, "launchType", launchType);
    }
    int recommendType = tubeParam.recommendType;
    if (recommendType != 0) {
      JsonHelper.putValue(jsonObject, "recommendType", recommendType);
    }
    // unlockEpisodePhotoInfos and selectInfoList hold objects rather than strings;
    // JsonHelper.putValue produces their JSON form.
    JsonHelper.putValue(jsonObject, "unlockEpisodePhotoInfos", tubeParam.unlockEpisodePhotoInfos);
    JsonHelper.putValue(jsonObject, "historyTubeIdList", tubeParam.historyTubeIdList);
    JsonHelper.putValue(jsonObject, "selectInfoList", tubeParam.selectInfoList);
    long startTime = tubeParam.startTime;
    // Long fields follow the same zero-skip rule as the ints, and parseJson's optLong restores 0
    // when the key is absent.
    if (startTime != 0) {
      JsonHelper.putValue(jsonObject, "startTime", startTime);
    }
    boolean needLatestWatch = tubeParam.needLatestWatch;
    if (needLatestWatch) {
      JsonHelper.putValue(jsonObject, "needLatestWatch", needLatestWatch);
    }
    boolean needContinuedWatch = tubeParam.needContinuedWatch;
    if (needContinuedWatch) {
      JsonHelper.putValue(jsonObject, "needContinuedWatch", needContinuedWatch);
    }
    int historyReportSource = tubeParam.historyReportSource;
    if (historyReportSource != 0) {
      JsonHelper.putValue(jsonObject, "historyReportSource", historyReportSource);
    }
    String recommendTubeId = tubeParam.recommendTubeId;
    if (recommendTubeId != null && !recommendTubeId.equals("")) {
      JsonHelper.putValue(jsonObject, "recommendTubeId", tubeParam.recommendTubeId);
    }
    JsonHelper.putValue(jsonObject, "tubeIds", tubeParam.tubeIds);
    int adType = tubeParam.adType;
    if (adType != 0) {
      JsonHelper.putValue(jsonObject, "adType", adType);
    }
    long lastWatchTime = tubeParam.lastWatchTime;
    if (lastWatchTime != 0) {
      JsonHelper.putValue(jsonObject, "lastWatchTime", lastWatchTime);
    }
    boolean teenagerMode = tubeParam.teenagerMode;
    if (teenagerMode) {
      JsonHelper.putValue(jsonObject, "teenagerMode", teenagerMode);
    }
    // tubeContentType is always written, even when 0, so it stands outside the zero-skip rule used
    // for most ints.
    JsonHelper.putValue(jsonObject, "tubeContentType", tubeParam.tubeContentType);
    return jsonObject;
  }

  @Override
  public JSONObject toJson(TubeParam tubeParam) {
    Object result =
        PatchProxy.applyOneRefs(tubeParam, this, TubeParamHolder.class, "3");
    if (result != PatchProxyResult.class) {
      return (JSONObject) result;
    }
    // Null here makes the two-argument form allocate the result object.
    return toJson(tubeParam, null);
  }
}
