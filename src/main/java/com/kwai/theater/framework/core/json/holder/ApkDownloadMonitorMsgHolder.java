package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.apk.ApkDownloadMonitorMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ApkDownloadMonitorMsg to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class ApkDownloadMonitorMsgHolder implements IJsonParseHolder<ApkDownloadMonitorMsg> {
    @Override
    public void parseJson(ApkDownloadMonitorMsg apkDownloadMonitorMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        apkDownloadMonitorMsg.downloadId = json.optString("downloadId");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.downloadId)) {
            apkDownloadMonitorMsg.downloadId = "";
        }
        apkDownloadMonitorMsg.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.url)) {
            apkDownloadMonitorMsg.url = "";
        }
        apkDownloadMonitorMsg.urlHost = json.optString("urlHost");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.urlHost)) {
            apkDownloadMonitorMsg.urlHost = "";
        }
        apkDownloadMonitorMsg.apkPackage = json.optString("apkPackage");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.apkPackage)) {
            apkDownloadMonitorMsg.apkPackage = "";
        }
        apkDownloadMonitorMsg.apkName = json.optString("apkName");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.apkName)) {
            apkDownloadMonitorMsg.apkName = "";
        }
        apkDownloadMonitorMsg.status = json.optInt("status");
        apkDownloadMonitorMsg.apkInstallSource = json.optInt("apkInstallSource");
        apkDownloadMonitorMsg.apkInstallType = json.optInt("apkInstallType");
        apkDownloadMonitorMsg.apkSize = json.optLong("apkSize");
        apkDownloadMonitorMsg.apkCurSize = json.optLong("apkCurSize");
        apkDownloadMonitorMsg.downloadTime = json.optLong("downloadTime");
    }

    @Override
    public JSONObject toJson(ApkDownloadMonitorMsg apkDownloadMonitorMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (apkDownloadMonitorMsg.downloadId != null && !apkDownloadMonitorMsg.downloadId.equals("")) {
            JsonHelper.putValue(json, "downloadId", apkDownloadMonitorMsg.downloadId);
        }
        if (apkDownloadMonitorMsg.url != null && !apkDownloadMonitorMsg.url.equals("")) {
            JsonHelper.putValue(json, "url", apkDownloadMonitorMsg.url);
        }
        if (apkDownloadMonitorMsg.urlHost != null && !apkDownloadMonitorMsg.urlHost.equals("")) {
            JsonHelper.putValue(json, "urlHost", apkDownloadMonitorMsg.urlHost);
        }
        if (apkDownloadMonitorMsg.apkPackage != null && !apkDownloadMonitorMsg.apkPackage.equals("")) {
            JsonHelper.putValue(json, "apkPackage", apkDownloadMonitorMsg.apkPackage);
        }
        if (apkDownloadMonitorMsg.apkName != null && !apkDownloadMonitorMsg.apkName.equals("")) {
            JsonHelper.putValue(json, "apkName", apkDownloadMonitorMsg.apkName);
        }
        if (apkDownloadMonitorMsg.status != 0) {
            JsonHelper.putValue(json, "status", apkDownloadMonitorMsg.status);
        }
        if (apkDownloadMonitorMsg.apkInstallSource != 0) {
            JsonHelper.putValue(json, "apkInstallSource", apkDownloadMonitorMsg.apkInstallSource);
        }
        if (apkDownloadMonitorMsg.apkInstallType != 0) {
            JsonHelper.putValue(json, "apkInstallType", apkDownloadMonitorMsg.apkInstallType);
        }
        if (apkDownloadMonitorMsg.apkSize != 0) {
            JsonHelper.putValue(json, "apkSize", apkDownloadMonitorMsg.apkSize);
        }
        if (apkDownloadMonitorMsg.apkCurSize != 0) {
            JsonHelper.putValue(json, "apkCurSize", apkDownloadMonitorMsg.apkCurSize);
        }
        if (apkDownloadMonitorMsg.downloadTime != 0) {
            JsonHelper.putValue(json, "downloadTime", apkDownloadMonitorMsg.downloadTime);
        }
        return json;
    }
}
