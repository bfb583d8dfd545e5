package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps UnionSplashInfo to and from JSON, one key a field under the field's name; toJson leaves out
 * the values that equal their defaults (0, false, empty or null).
 */
public class UnionSplashInfoHolder implements IJsonParseHolder<UnionSplashInfo> {
    @Override
    public void parseJson(UnionSplashInfo unionSplashInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        unionSplashInfo.biddingInfo = new ArrayList<>();
        JSONArray biddingInfoArray = json.optJSONArray("biddingInfo");
        if (biddingInfoArray != null) {
            for (int i = 0; i < biddingInfoArray.length(); i++) {
                UnionSplashBiddingInfo item = new UnionSplashBiddingInfo();
                item.parseJson(biddingInfoArray.optJSONObject(i));
                unionSplashInfo.biddingInfo.add(item);
            }
        }
        unionSplashInfo.unionAdInfos = new ArrayList<>();
        JSONArray unionAdInfosArray = json.optJSONArray("unionAdInfos");
        if (unionAdInfosArray != null) {
            for (int i = 0; i < unionAdInfosArray.length(); i++) {
                unionSplashInfo.unionAdInfos.add(unionAdInfosArray.optInt(i));
            }
        }
        unionSplashInfo.posId = json.optString("posId");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.posId)) {
            unionSplashInfo.posId = "";
        }
        unionSplashInfo.adType = json.optInt("adType");
        unionSplashInfo.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.sessionId)) {
            unionSplashInfo.sessionId = "";
        }
        unionSplashInfo.renderType = json.optInt("renderType");
        unionSplashInfo.isColdLaunch = json.optBoolean("isColdLaunch");
        unionSplashInfo.isCache = json.optBoolean("isCache");
        unionSplashInfo.videoUrl = json.optString("videoUrl");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.videoUrl)) {
            unionSplashInfo.videoUrl = "";
        }
        unionSplashInfo.status = json.optInt("status");
        unionSplashInfo.splashConfig = json.optString("splashConfig");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.splashConfig)) {
            unionSplashInfo.splashConfig = "";
        }
        unionSplashInfo.splashAdStrategy = json.optString("splashAdStrategy");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.splashAdStrategy)) {
            unionSplashInfo.splashAdStrategy = "";
        }
        unionSplashInfo.interactionType = json.optInt("interactionType");
        unionSplashInfo.hasPreload = json.optBoolean("hasPreload");
        unionSplashInfo.hasCallShow = json.optBoolean("hasCallShow");
        unionSplashInfo.loadTime = json.optLong("loadTime");
        unionSplashInfo.loadDuration = json.optLong("loadDuration");
        unionSplashInfo.requestTime = json.optLong("requestTime");
        unionSplashInfo.biddingEcpm = json.optLong("biddingEcpm");
        unionSplashInfo.biddingWinnerAdType = json.optInt("biddingWinnerAdType");
        unionSplashInfo.request_id = json.optString("request_id");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.request_id)) {
            unionSplashInfo.request_id = "";
        }
    }

    @Override
    public JSONObject toJson(UnionSplashInfo unionSplashInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (unionSplashInfo.biddingInfo != null) {
            JsonHelper.putValue(json, "biddingInfo", unionSplashInfo.biddingInfo);
        }
        if (unionSplashInfo.unionAdInfos != null) {
            JsonHelper.putValue(json, "unionAdInfos", unionSplashInfo.unionAdInfos);
        }
        if (unionSplashInfo.posId != null && !unionSplashInfo.posId.equals("")) {
            JsonHelper.putValue(json, "posId", unionSplashInfo.posId);
        }
        if (unionSplashInfo.adType != 0) {
            JsonHelper.putValue(json, "adType", unionSplashInfo.adType);
        }
        if (unionSplashInfo.sessionId != null && !unionSplashInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", unionSplashInfo.sessionId);
        }
        if (unionSplashInfo.renderType != 0) {
            JsonHelper.putValue(json, "renderType", unionSplashInfo.renderType);
        }
        if (unionSplashInfo.isColdLaunch) {
            JsonHelper.putValue(json, "isColdLaunch", unionSplashInfo.isColdLaunch);
        }
        if (unionSplashInfo.isCache) {
            JsonHelper.putValue(json, "isCache", unionSplashInfo.isCache);
        }
        if (unionSplashInfo.videoUrl != null && !unionSplashInfo.videoUrl.equals("")) {
            JsonHelper.putValue(json, "videoUrl", unionSplashInfo.videoUrl);
        }
        if (unionSplashInfo.status != 0) {
            JsonHelper.putValue(json, "status", unionSplashInfo.status);
        }
        if (unionSplashInfo.splashConfig != null && !unionSplashInfo.splashConfig.equals("")) {
            JsonHelper.putValue(json, "splashConfig", unionSplashInfo.splashConfig);
        }
        if (unionSplashInfo.splashAdStrategy != null && !unionSplashInfo.splashAdStrategy.equals("")) {
            JsonHelper.putValue(json, "splashAdStrategy", unionSplashInfo.splashAdStrategy);
        }
        if (unionSplashInfo.interactionType != 0) {
            JsonHelper.putValue(json, "interactionType", unionSplashInfo.interactionType);
        }
        if (unionSplashInfo.hasPreload) {
            JsonHelper.putValue(json, "hasPreload", unionSplashInfo.hasPreload);
        }
        if (unionSplashInfo.hasCallShow) {
            JsonHelper.putValue(json, "hasCallShow", unionSplashInfo.hasCallShow);
        }
        if (unionSplashInfo.loadTime != 0) {
            JsonHelper.putValue(json, "loadTime", unionSplashInfo.loadTime);
        }
        if (unionSplashInfo.loadDuration != 0) {
            JsonHelper.putValue(json, "loadDuration", unionSplashInfo.loadDuration);
        }
        if (unionSplashInfo.requestTime != 0) {
            JsonHelper.putValue(json, "requestTime", unionSplashInfo.requestTime);
        }
        if (unionSplashInfo.biddingEcpm != 0) {
            JsonHelper.putValue(json, "biddingEcpm", unionSplashInfo.biddingEcpm);
        }
        if (unionSplashInfo.biddingWinnerAdType != 0) {
            JsonHelper.putValue(json, "biddingWinnerAdType", unionSplashInfo.biddingWinnerAdType);
        }
        if (unionSplashInfo.request_id != null && !unionSplashInfo.request_id.equals("")) {
            JsonHelper.putValue(json, "request_id", unionSplashInfo.request_id);
        }
        return json;
    }
}
