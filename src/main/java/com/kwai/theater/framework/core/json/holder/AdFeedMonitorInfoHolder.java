package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.feedAd.monitor.AdFeedMonitorInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps AdFeedMonitorInfo (the feed-ad flow's report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class AdFeedMonitorInfoHolder implements IJsonParseHolder<AdFeedMonitorInfo> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(AdFeedMonitorInfo adFeedMonitorInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(adFeedMonitorInfo, json);
        adFeedMonitorInfo.scene = json.optString("scene");
        if (JSONObject.NULL.toString().equals(adFeedMonitorInfo.scene)) {
            adFeedMonitorInfo.scene = "";
        }
        adFeedMonitorInfo.tkReaderScene = json.optString("tkReaderScene");
        if (JSONObject.NULL.toString().equals(adFeedMonitorInfo.tkReaderScene)) {
            adFeedMonitorInfo.tkReaderScene = "";
        }
        adFeedMonitorInfo.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(adFeedMonitorInfo.sessionId)) {
            adFeedMonitorInfo.sessionId = "";
        }
        adFeedMonitorInfo.contentType = json.optInt("contentType");
        adFeedMonitorInfo.adType = json.optInt("adType");
        adFeedMonitorInfo.insertTubeId = json.optString("insertTubeId");
        if (JSONObject.NULL.toString().equals(adFeedMonitorInfo.insertTubeId)) {
            adFeedMonitorInfo.insertTubeId = "";
        }
        adFeedMonitorInfo.insertPosition = json.optInt("insertPosition");
        adFeedMonitorInfo.enterToPlayAdDurationMs = json.optLong("enterToPlayAdDurationMs");
        adFeedMonitorInfo.loadActionbarDurationMs = json.optLong("loadActionbarDurationMs");
        adFeedMonitorInfo.is_native = json.optBoolean("is_native");
        adFeedMonitorInfo.is_live = json.optBoolean("is_live");
        adFeedMonitorInfo.isRecSlide = json.optBoolean("isRecSlide");
        adFeedMonitorInfo.isFormCache = json.optBoolean("isFormCache");
        adFeedMonitorInfo.actionBarStyle = json.optInt("actionBarStyle");
        adFeedMonitorInfo.replaceAdType = json.optInt("replaceAdType");
        adFeedMonitorInfo.feedRespNum = json.optInt("feedRespNum");
        adFeedMonitorInfo.materialType = json.optInt("materialType");
    }

    @Override
    public JSONObject toJson(AdFeedMonitorInfo adFeedMonitorInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(adFeedMonitorInfo, json);
        if (adFeedMonitorInfo.scene != null && !adFeedMonitorInfo.scene.equals("")) {
            JsonHelper.putValue(json, "scene", adFeedMonitorInfo.scene);
        }
        if (adFeedMonitorInfo.tkReaderScene != null && !adFeedMonitorInfo.tkReaderScene.equals("")) {
            JsonHelper.putValue(json, "tkReaderScene", adFeedMonitorInfo.tkReaderScene);
        }
        if (adFeedMonitorInfo.sessionId != null && !adFeedMonitorInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", adFeedMonitorInfo.sessionId);
        }
        if (adFeedMonitorInfo.contentType != 0) {
            JsonHelper.putValue(json, "contentType", adFeedMonitorInfo.contentType);
        }
        if (adFeedMonitorInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", adFeedMonitorInfo.adType);
        }
        if (adFeedMonitorInfo.insertTubeId != null && !adFeedMonitorInfo.insertTubeId.equals("")) {
            JsonHelper.putValue(json, "insertTubeId", adFeedMonitorInfo.insertTubeId);
        }
        if (adFeedMonitorInfo.insertPosition != 0) {
            JsonHelper.putValue(json, "insertPosition", adFeedMonitorInfo.insertPosition);
        }
        if (adFeedMonitorInfo.enterToPlayAdDurationMs != 0) {
            JsonHelper.putValue(json, "enterToPlayAdDurationMs", adFeedMonitorInfo.enterToPlayAdDurationMs);
        }
        if (adFeedMonitorInfo.loadActionbarDurationMs != 0) {
            JsonHelper.putValue(json, "loadActionbarDurationMs", adFeedMonitorInfo.loadActionbarDurationMs);
        }
        if (adFeedMonitorInfo.is_native) {
            JsonHelper.putValue(json, "is_native", true);
        }
        if (adFeedMonitorInfo.is_live) {
            JsonHelper.putValue(json, "is_live", true);
        }
        if (adFeedMonitorInfo.isRecSlide) {
            JsonHelper.putValue(json, "isRecSlide", true);
        }
        if (adFeedMonitorInfo.isFormCache) {
            JsonHelper.putValue(json, "isFormCache", true);
        }
        if (adFeedMonitorInfo.actionBarStyle != 0) {
            JsonHelper.putValue(json, "actionBarStyle", adFeedMonitorInfo.actionBarStyle);
        }
        if (adFeedMonitorInfo.replaceAdType != 0) {
            JsonHelper.putValue(json, "replaceAdType", adFeedMonitorInfo.replaceAdType);
        }
        if (adFeedMonitorInfo.feedRespNum != 0) {
            JsonHelper.putValue(json, "feedRespNum", adFeedMonitorInfo.feedRespNum);
        }
        if (adFeedMonitorInfo.materialType != 0) {
            JsonHelper.putValue(json, "materialType", adFeedMonitorInfo.materialType);
        }
        return json;
    }
}
