package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps UnionSplashInfo to and from JSON, one snake_case key a field (as the keys of
 * UnionRewardInfoHolder); toJson leaves out the values that equal their defaults (0, false, empty
 * or null).
 */
public class UnionSplashInfoHolder implements IJsonParseHolder<UnionSplashInfo> {
    @Override
    public void parseJson(UnionSplashInfo unionSplashInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        unionSplashInfo.biddingInfo = new ArrayList<>();
        JSONArray biddingInfoArray = json.optJSONArray("bidding_info");
        if (biddingInfoArray != null) {
            for (int i = 0; i < biddingInfoArray.length(); i++) {
                UnionSplashBiddingInfo item = new UnionSplashBiddingInfo();
                item.parseJson(biddingInfoArray.optJSONObject(i));
                unionSplashInfo.biddingInfo.add(item);
            }
        }
        unionSplashInfo.unionAdInfos = new ArrayList<>();
        JSONArray unionAdInfosArray = json.optJSONArray("union_ad_infos");
        if (unionAdInfosArray != null) {
            for (int i = 0; i < unionAdInfosArray.length(); i++) {
                unionSplashInfo.unionAdInfos.add(unionAdInfosArray.optInt(i));
            }
        }
        unionSplashInfo.posId = json.optString("pos_id");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.posId)) {
            unionSplashInfo.posId = "";
        }
        unionSplashInfo.adType = json.optInt("ad_type");
        unionSplashInfo.sessionId = json.optString("session_id");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.sessionId)) {
            unionSplashInfo.sessionId = "";
        }
        unionSplashInfo.renderType = json.optInt("render_type");
        unionSplashInfo.isColdLaunch = json.optBoolean("is_cold_launch");
        unionSplashInfo.isCache = json.optBoolean("is_cache");
        unionSplashInfo.videoUrl = json.optString("video_url");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.videoUrl)) {
            unionSplashInfo.videoUrl = "";
        }
        unionSplashInfo.status = json.optInt("status");
        unionSplashInfo.splashConfig = json.optString("splash_config");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.splashConfig)) {
            unionSplashInfo.splashConfig = "";
        }
        unionSplashInfo.splashAdStrategy = json.optString("splash_ad_strategy");
        if (JSONObject.NULL.toString().equals(unionSplashInfo.splashAdStrategy)) {
            unionSplashInfo.splashAdStrategy = "";
        }
        unionSplashInfo.interactionType = json.optInt("interaction_type");
        unionSplashInfo.hasPreload = json.optBoolean("has_preload");
        unionSplashInfo.hasCallShow = json.optBoolean("has_call_show");
        unionSplashInfo.loadTime = json.optLong("load_time");
        unionSplashInfo.loadDuration = json.optLong("load_duration");
        unionSplashInfo.requestTime = json.optLong("request_time");
        unionSplashInfo.biddingEcpm = json.optLong("bidding_ecpm");
        unionSplashInfo.biddingWinnerAdType = json.optInt("bidding_winner_ad_type");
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
            JsonHelper.putValue(json, "bidding_info", unionSplashInfo.biddingInfo);
        }
        if (unionSplashInfo.unionAdInfos != null) {
            JsonHelper.putValue(json, "union_ad_infos", unionSplashInfo.unionAdInfos);
        }
        if (unionSplashInfo.posId != null && !unionSplashInfo.posId.equals("")) {
            JsonHelper.putValue(json, "pos_id", unionSplashInfo.posId);
        }
        if (unionSplashInfo.adType != 0) {
            JsonHelper.putValue(json, "ad_type", unionSplashInfo.adType);
        }
        if (unionSplashInfo.sessionId != null && !unionSplashInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "session_id", unionSplashInfo.sessionId);
        }
        if (unionSplashInfo.renderType != 0) {
            JsonHelper.putValue(json, "render_type", unionSplashInfo.renderType);
        }
        if (unionSplashInfo.isColdLaunch) {
            JsonHelper.putValue(json, "is_cold_launch", unionSplashInfo.isColdLaunch);
        }
        if (unionSplashInfo.isCache) {
            JsonHelper.putValue(json, "is_cache", unionSplashInfo.isCache);
        }
        if (unionSplashInfo.videoUrl != null && !unionSplashInfo.videoUrl.equals("")) {
            JsonHelper.putValue(json, "video_url", unionSplashInfo.videoUrl);
        }
        if (unionSplashInfo.status != 0) {
            JsonHelper.putValue(json, "status", unionSplashInfo.status);
        }
        if (unionSplashInfo.splashConfig != null && !unionSplashInfo.splashConfig.equals("")) {
            JsonHelper.putValue(json, "splash_config", unionSplashInfo.splashConfig);
        }
        if (unionSplashInfo.splashAdStrategy != null && !unionSplashInfo.splashAdStrategy.equals("")) {
            JsonHelper.putValue(json, "splash_ad_strategy", unionSplashInfo.splashAdStrategy);
        }
        if (unionSplashInfo.interactionType != 0) {
            JsonHelper.putValue(json, "interaction_type", unionSplashInfo.interactionType);
        }
        if (unionSplashInfo.hasPreload) {
            JsonHelper.putValue(json, "has_preload", unionSplashInfo.hasPreload);
        }
        if (unionSplashInfo.hasCallShow) {
            JsonHelper.putValue(json, "has_call_show", unionSplashInfo.hasCallShow);
        }
        if (unionSplashInfo.loadTime != 0) {
            JsonHelper.putValue(json, "load_time", unionSplashInfo.loadTime);
        }
        if (unionSplashInfo.loadDuration != 0) {
            JsonHelper.putValue(json, "load_duration", unionSplashInfo.loadDuration);
        }
        if (unionSplashInfo.requestTime != 0) {
            JsonHelper.putValue(json, "request_time", unionSplashInfo.requestTime);
        }
        if (unionSplashInfo.biddingEcpm != 0) {
            JsonHelper.putValue(json, "bidding_ecpm", unionSplashInfo.biddingEcpm);
        }
        if (unionSplashInfo.biddingWinnerAdType != 0) {
            JsonHelper.putValue(json, "bidding_winner_ad_type", unionSplashInfo.biddingWinnerAdType);
        }
        if (unionSplashInfo.request_id != null && !unionSplashInfo.request_id.equals("")) {
            JsonHelper.putValue(json, "request_id", unionSplashInfo.request_id);
        }
        return json;
    }
}
