package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.launch.model.AppLaunchMonitorReportInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps AppLaunchMonitorReportInfo (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class AppLaunchMonitorReportInfoHolder implements IJsonParseHolder<AppLaunchMonitorReportInfo> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(AppLaunchMonitorReportInfo appLaunchMonitorReportInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(appLaunchMonitorReportInfo, json);
        appLaunchMonitorReportInfo.premainCost = json.optLong("premainCost");
        appLaunchMonitorReportInfo.applicationAttachCost = json.optLong("applicationAttachCost");
        appLaunchMonitorReportInfo.applicationAttachToCreateCost = json.optLong("applicationAttachToCreateCost");
        appLaunchMonitorReportInfo.applicationCreateCost = json.optLong("applicationCreateCost");
        appLaunchMonitorReportInfo.applicationCreateToActivityCreateCost = json.optLong("applicationCreateToActivityCreateCost");
        appLaunchMonitorReportInfo.activityCreateCost = json.optLong("activityCreateCost");
        appLaunchMonitorReportInfo.activityStartCost = json.optLong("activityStartCost");
        appLaunchMonitorReportInfo.activityResumeCost = json.optLong("activityResumeCost");
        appLaunchMonitorReportInfo.activityResumeToFullyDrawnCost = json.optLong("activityResumeToFullyDrawnCost");
        appLaunchMonitorReportInfo.activityFirstFrameCost = json.optLong("activityFirstFrameCost");
        appLaunchMonitorReportInfo.appStartFullCost = json.optLong("appStartFullCost");
        appLaunchMonitorReportInfo.hotRecoVideoCost = json.optLong("hotRecoVideoCost");
        appLaunchMonitorReportInfo.hotRecoVideoFullCost = json.optLong("hotRecoVideoFullCost");
        appLaunchMonitorReportInfo.slideDetailEnterCost = json.optLong("slideDetailEnterCost");
        appLaunchMonitorReportInfo.coldCacheEnabled = json.optBoolean("coldCacheEnabled");
        appLaunchMonitorReportInfo.coldCacheHit = json.optBoolean("coldCacheHit");
        appLaunchMonitorReportInfo.jumpSource = json.optInt("jumpSource");
        appLaunchMonitorReportInfo.launchType = json.optInt("launchType");
        appLaunchMonitorReportInfo.showPage = json.optInt("showPage");
    }

    @Override
    public JSONObject toJson(AppLaunchMonitorReportInfo appLaunchMonitorReportInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(appLaunchMonitorReportInfo, json);
        if (appLaunchMonitorReportInfo.premainCost != 0) {
            JsonHelper.putValue(json, "premainCost", appLaunchMonitorReportInfo.premainCost);
        }
        if (appLaunchMonitorReportInfo.applicationAttachCost != 0) {
            JsonHelper.putValue(json, "applicationAttachCost", appLaunchMonitorReportInfo.applicationAttachCost);
        }
        if (appLaunchMonitorReportInfo.applicationAttachToCreateCost != 0) {
            JsonHelper.putValue(json, "applicationAttachToCreateCost", appLaunchMonitorReportInfo.applicationAttachToCreateCost);
        }
        if (appLaunchMonitorReportInfo.applicationCreateCost != 0) {
            JsonHelper.putValue(json, "applicationCreateCost", appLaunchMonitorReportInfo.applicationCreateCost);
        }
        if (appLaunchMonitorReportInfo.applicationCreateToActivityCreateCost != 0) {
            JsonHelper.putValue(json, "applicationCreateToActivityCreateCost", appLaunchMonitorReportInfo.applicationCreateToActivityCreateCost);
        }
        if (appLaunchMonitorReportInfo.activityCreateCost != 0) {
            JsonHelper.putValue(json, "activityCreateCost", appLaunchMonitorReportInfo.activityCreateCost);
        }
        if (appLaunchMonitorReportInfo.activityStartCost != 0) {
            JsonHelper.putValue(json, "activityStartCost", appLaunchMonitorReportInfo.activityStartCost);
        }
        if (appLaunchMonitorReportInfo.activityResumeCost != 0) {
            JsonHelper.putValue(json, "activityResumeCost", appLaunchMonitorReportInfo.activityResumeCost);
        }
        if (appLaunchMonitorReportInfo.activityResumeToFullyDrawnCost != 0) {
            JsonHelper.putValue(json, "activityResumeToFullyDrawnCost", appLaunchMonitorReportInfo.activityResumeToFullyDrawnCost);
        }
        if (appLaunchMonitorReportInfo.activityFirstFrameCost != 0) {
            JsonHelper.putValue(json, "activityFirstFrameCost", appLaunchMonitorReportInfo.activityFirstFrameCost);
        }
        if (appLaunchMonitorReportInfo.appStartFullCost != 0) {
            JsonHelper.putValue(json, "appStartFullCost", appLaunchMonitorReportInfo.appStartFullCost);
        }
        if (appLaunchMonitorReportInfo.hotRecoVideoCost != 0) {
            JsonHelper.putValue(json, "hotRecoVideoCost", appLaunchMonitorReportInfo.hotRecoVideoCost);
        }
        if (appLaunchMonitorReportInfo.hotRecoVideoFullCost != 0) {
            JsonHelper.putValue(json, "hotRecoVideoFullCost", appLaunchMonitorReportInfo.hotRecoVideoFullCost);
        }
        if (appLaunchMonitorReportInfo.slideDetailEnterCost != 0) {
            JsonHelper.putValue(json, "slideDetailEnterCost", appLaunchMonitorReportInfo.slideDetailEnterCost);
        }
        if (appLaunchMonitorReportInfo.coldCacheEnabled) {
            JsonHelper.putValue(json, "coldCacheEnabled", appLaunchMonitorReportInfo.coldCacheEnabled);
        }
        if (appLaunchMonitorReportInfo.coldCacheHit) {
            JsonHelper.putValue(json, "coldCacheHit", appLaunchMonitorReportInfo.coldCacheHit);
        }
        if (appLaunchMonitorReportInfo.jumpSource != 0) {
            JsonHelper.putValue(json, "jumpSource", appLaunchMonitorReportInfo.jumpSource);
        }
        if (appLaunchMonitorReportInfo.launchType != 0) {
            JsonHelper.putValue(json, "launchType", appLaunchMonitorReportInfo.launchType);
        }
        if (appLaunchMonitorReportInfo.showPage != 0) {
            JsonHelper.putValue(json, "showPage", appLaunchMonitorReportInfo.showPage);
        }
        return json;
    }
}
