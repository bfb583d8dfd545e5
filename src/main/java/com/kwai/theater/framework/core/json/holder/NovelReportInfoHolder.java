/*
 * Moves the monitoring fields of a NovelReportInfo between its camelCase fields and snake_case
 * JSON keys. parseJson reads ints with optInt, times with optLong and two strings with optString,
 * mapping the text "null" to "". toJson mirrors this, writing numbers only when nonzero and
 * strings only when non-empty, so a round trip restores every value. The one-argument toJson calls
 * the two-argument one with a null target. Each method first gives PatchProxy the call and returns
 * its result when that is not the PatchProxyResult.class marker.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.novel.monitor.NovelReportInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class NovelReportInfoHolder implements IJsonParseHolder<NovelReportInfo> {
    public void parseJson(NovelReportInfo novelReportInfo, JSONObject json) {
        // A proxy that handled the call, or a null json, ends parsing before any field changes.
        if (PatchProxy.applyVoidTwoRefs(novelReportInfo, json, this, NovelReportInfoHolder.class, "1") || json == null) {
            return;
        }
        // The keys are snake_case while the fields are camelCase, for example "novel_ad_type"
        // feeds novelAdType. Renaming one side without the other breaks both directions.
        novelReportInfo.status = json.optInt("status");
        novelReportInfo.novelAdType = json.optInt("novel_ad_type");
        // The times use optLong, so values beyond the int range are kept, and a missing key gives
        // 0.
        novelReportInfo.requestTime = json.optLong("request_time");
        novelReportInfo.loadTime = json.optLong("load_time");
        // isShowBanner and isShowInterstitial are ints, not booleans, so any nonzero value is
        // stored as it came.
        novelReportInfo.isShowBanner = json.optInt("is_show_banner");
        novelReportInfo.isShowInterstitial = json.optInt("is_show_interstitial");
        novelReportInfo.adBlockTime = json.optLong("ad_block_time");
        novelReportInfo.errorMsg = json.optString("error_msg");
        // The text "null" from a JSON null value is turned into "", so errorMsg matches an absent
        // key.
        if (JSONObject.NULL.toString().equals(novelReportInfo.errorMsg)) {
            novelReportInfo.errorMsg = "";
        }
        novelReportInfo.errorCode = json.optInt("error_code");
        novelReportInfo.templateId = json.optString("template_id");
        if (JSONObject.NULL.toString().equals(novelReportInfo.templateId)) {
            novelReportInfo.templateId = "";
        }
    }

    public JSONObject toJson(NovelReportInfo novelReportInfo) {
        Object result = PatchProxy.applyOneRefs(novelReportInfo, this, NovelReportInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(novelReportInfo, null);
    }

    public JSONObject toJson(NovelReportInfo novelReportInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(novelReportInfo, json, this, NovelReportInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Passing no object allocates a new one. A passed object keeps keys that the checks below
        // skip.
        if (json == null) {
            json = new JSONObject();
        }
        int status = novelReportInfo.status;
        // Each number is written only when nonzero, so a status of 0 and a missing status look the
        // same to a reader.
        if (status != 0) {
            JsonHelper.putValue(json, "status", status);
        }
        int novelAdType = novelReportInfo.novelAdType;
        if (novelAdType != 0) {
            JsonHelper.putValue(json, "novel_ad_type", novelAdType);
        }
        long requestTime = novelReportInfo.requestTime;
        // A requestTime of 0 is left out. A value of 1500 is written as "request_time": 1500 and
        // read back through optLong.
        if (requestTime != 0) {
            JsonHelper.putValue(json, "request_time", requestTime);
        }
        long loadTime = novelReportInfo.loadTime;
        if (loadTime != 0) {
            JsonHelper.putValue(json, "load_time", loadTime);
        }
        int isShowBanner = novelReportInfo.isShowBanner;
        if (isShowBanner != 0) {
            JsonHelper.putValue(json, "is_show_banner", isShowBanner);
        }
        int isShowInterstitial = novelReportInfo.isShowInterstitial;
        if (isShowInterstitial != 0) {
            JsonHelper.putValue(json, "is_show_interstitial", isShowInterstitial);
        }
        long adBlockTime = novelReportInfo.adBlockTime;
        if (adBlockTime != 0) {
            JsonHelper.putValue(json, "ad_block_time", adBlockTime);
        }
        String errorMsg = novelReportInfo.errorMsg;
        if (errorMsg != null && !errorMsg.equals("")) {
            JsonHelper.putValue(json, "error_msg", novelReportInfo.errorMsg);
        }
        int errorCode = novelReportInfo.errorCode;
        if (errorCode != 0) {
            JsonHelper.putValue(json, "error_code", errorCode);
        }
        String templateId = novelReportInfo.templateId;
        // templateId, like errorMsg, is dropped when null or "", and both cases parse back as "".
        if (templateId != null && !templateId.equals("")) {
            JsonHelper.putValue(json, "template_id", novelReportInfo.templateId);
        }
        return json;
    }
}
