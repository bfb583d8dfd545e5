package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdInfo.AdBaseInfo to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class AdBaseInfoHolder implements IJsonParseHolder<AdInfo.AdBaseInfo> {
    @Override
    public void parseJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adBaseInfo.creativeId = json.optLong("creativeId");
        adBaseInfo.appName = json.optString("appName");
        if (JSONObject.NULL.toString().equals(adBaseInfo.appName)) {
            adBaseInfo.appName = "";
        }
        adBaseInfo.adActionDescription = json.optString("adActionDescription");
        if (JSONObject.NULL.toString().equals(adBaseInfo.adActionDescription)) {
            adBaseInfo.adActionDescription = "";
        }
        adBaseInfo.adDescription = json.optString("adDescription");
        if (JSONObject.NULL.toString().equals(adBaseInfo.adDescription)) {
            adBaseInfo.adDescription = "";
        }
        adBaseInfo.appIconUrl = json.optString("appIconUrl");
        if (JSONObject.NULL.toString().equals(adBaseInfo.appIconUrl)) {
            adBaseInfo.appIconUrl = "";
        }
        adBaseInfo.productName = json.optString("productName");
        if (JSONObject.NULL.toString().equals(adBaseInfo.productName)) {
            adBaseInfo.productName = "";
        }
        adBaseInfo.appPackageName = json.optString("appPackageName");
        if (JSONObject.NULL.toString().equals(adBaseInfo.appPackageName)) {
            adBaseInfo.appPackageName = "";
        }
        adBaseInfo.convUrl = json.optString("convUrl");
        if (JSONObject.NULL.toString().equals(adBaseInfo.convUrl)) {
            adBaseInfo.convUrl = "";
        }
        adBaseInfo.adOperationType = json.optInt("adOperationType");
        adBaseInfo.adTitle = json.optString("adTitle");
        if (JSONObject.NULL.toString().equals(adBaseInfo.adTitle)) {
            adBaseInfo.adTitle = "";
        }
        adBaseInfo.ecpm = json.optLong("ecpm");
        adBaseInfo.isClosure = json.optBoolean("isClosure");
        adBaseInfo.liveAdType = json.optInt("liveAdType");
        adBaseInfo.liveStreamId = json.optString("liveStreamId");
        if (JSONObject.NULL.toString().equals(adBaseInfo.liveStreamId)) {
            adBaseInfo.liveStreamId = "";
        }
        adBaseInfo.campaignType = json.optInt("campaignType");
        adBaseInfo.ocpcActionType = json.optInt("ocpcActionType");
        adBaseInfo.appVersion = json.optString("appVersion");
        if (JSONObject.NULL.toString().equals(adBaseInfo.appVersion)) {
            adBaseInfo.appVersion = "";
        }
        adBaseInfo.packageSize = json.optLong("packageSize");
        adBaseInfo.corporationName = json.optString("corporationName");
        if (JSONObject.NULL.toString().equals(adBaseInfo.corporationName)) {
            adBaseInfo.corporationName = "";
        }
        adBaseInfo.introductionInfoUrl = json.optString("introductionInfoUrl");
        if (JSONObject.NULL.toString().equals(adBaseInfo.introductionInfoUrl)) {
            adBaseInfo.introductionInfoUrl = "";
        }
        adBaseInfo.appPermissionInfoUrl = json.optString("appPermissionInfoUrl");
        if (JSONObject.NULL.toString().equals(adBaseInfo.appPermissionInfoUrl)) {
            adBaseInfo.appPermissionInfoUrl = "";
        }
        adBaseInfo.appPrivacyUrl = json.optString("appPrivacyUrl");
        if (JSONObject.NULL.toString().equals(adBaseInfo.appPrivacyUrl)) {
            adBaseInfo.appPrivacyUrl = "";
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adBaseInfo.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", adBaseInfo.creativeId);
        }
        if (adBaseInfo.appName != null && !adBaseInfo.appName.equals("")) {
            JsonHelper.putValue(json, "appName", adBaseInfo.appName);
        }
        if (adBaseInfo.adActionDescription != null && !adBaseInfo.adActionDescription.equals("")) {
            JsonHelper.putValue(json, "adActionDescription", adBaseInfo.adActionDescription);
        }
        if (adBaseInfo.adDescription != null && !adBaseInfo.adDescription.equals("")) {
            JsonHelper.putValue(json, "adDescription", adBaseInfo.adDescription);
        }
        if (adBaseInfo.appIconUrl != null && !adBaseInfo.appIconUrl.equals("")) {
            JsonHelper.putValue(json, "appIconUrl", adBaseInfo.appIconUrl);
        }
        if (adBaseInfo.productName != null && !adBaseInfo.productName.equals("")) {
            JsonHelper.putValue(json, "productName", adBaseInfo.productName);
        }
        if (adBaseInfo.appPackageName != null && !adBaseInfo.appPackageName.equals("")) {
            JsonHelper.putValue(json, "appPackageName", adBaseInfo.appPackageName);
        }
        if (adBaseInfo.convUrl != null && !adBaseInfo.convUrl.equals("")) {
            JsonHelper.putValue(json, "convUrl", adBaseInfo.convUrl);
        }
        if (adBaseInfo.adOperationType != 0) {
            JsonHelper.putValue(json, "adOperationType", adBaseInfo.adOperationType);
        }
        if (adBaseInfo.adTitle != null && !adBaseInfo.adTitle.equals("")) {
            JsonHelper.putValue(json, "adTitle", adBaseInfo.adTitle);
        }
        if (adBaseInfo.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", adBaseInfo.ecpm);
        }
        if (adBaseInfo.isClosure) {
            JsonHelper.putValue(json, "isClosure", true);
        }
        if (adBaseInfo.liveAdType != 0) {
            JsonHelper.putValue(json, "liveAdType", adBaseInfo.liveAdType);
        }
        if (adBaseInfo.liveStreamId != null && !adBaseInfo.liveStreamId.equals("")) {
            JsonHelper.putValue(json, "liveStreamId", adBaseInfo.liveStreamId);
        }
        if (adBaseInfo.campaignType != 0) {
            JsonHelper.putValue(json, "campaignType", adBaseInfo.campaignType);
        }
        if (adBaseInfo.ocpcActionType != 0) {
            JsonHelper.putValue(json, "ocpcActionType", adBaseInfo.ocpcActionType);
        }
        if (adBaseInfo.appVersion != null && !adBaseInfo.appVersion.equals("")) {
            JsonHelper.putValue(json, "appVersion", adBaseInfo.appVersion);
        }
        if (adBaseInfo.packageSize != 0) {
            JsonHelper.putValue(json, "packageSize", adBaseInfo.packageSize);
        }
        if (adBaseInfo.corporationName != null && !adBaseInfo.corporationName.equals("")) {
            JsonHelper.putValue(json, "corporationName", adBaseInfo.corporationName);
        }
        if (adBaseInfo.introductionInfoUrl != null && !adBaseInfo.introductionInfoUrl.equals("")) {
            JsonHelper.putValue(json, "introductionInfoUrl", adBaseInfo.introductionInfoUrl);
        }
        if (adBaseInfo.appPermissionInfoUrl != null && !adBaseInfo.appPermissionInfoUrl.equals("")) {
            JsonHelper.putValue(json, "appPermissionInfoUrl", adBaseInfo.appPermissionInfoUrl);
        }
        if (adBaseInfo.appPrivacyUrl != null && !adBaseInfo.appPrivacyUrl.equals("")) {
            JsonHelper.putValue(json, "appPrivacyUrl", adBaseInfo.appPrivacyUrl);
        }
        return json;
    }
}
