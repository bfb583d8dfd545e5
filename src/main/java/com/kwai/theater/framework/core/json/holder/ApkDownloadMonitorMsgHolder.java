package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.apk.ApkDownloadMonitorMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ApkDownloadMonitorMsg to and from JSON, one snake_case key a field (as the report holders'
 * keys); toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class ApkDownloadMonitorMsgHolder implements IJsonParseHolder<ApkDownloadMonitorMsg> {
    @Override
    public void parseJson(ApkDownloadMonitorMsg apkDownloadMonitorMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        apkDownloadMonitorMsg.downloadId = json.optString("download_id");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.downloadId)) {
            apkDownloadMonitorMsg.downloadId = "";
        }
        apkDownloadMonitorMsg.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.url)) {
            apkDownloadMonitorMsg.url = "";
        }
        apkDownloadMonitorMsg.urlHost = json.optString("url_host");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.urlHost)) {
            apkDownloadMonitorMsg.urlHost = "";
        }
        apkDownloadMonitorMsg.apkPackage = json.optString("apk_package");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.apkPackage)) {
            apkDownloadMonitorMsg.apkPackage = "";
        }
        apkDownloadMonitorMsg.apkName = json.optString("apk_name");
        if (JSONObject.NULL.toString().equals(apkDownloadMonitorMsg.apkName)) {
            apkDownloadMonitorMsg.apkName = "";
        }
        apkDownloadMonitorMsg.status = json.optInt("status");
        apkDownloadMonitorMsg.apkInstallSource = json.optInt("apk_install_source");
        apkDownloadMonitorMsg.apkInstallType = json.optInt("apk_install_type");
        apkDownloadMonitorMsg.apkSize = json.optLong("apk_size");
        apkDownloadMonitorMsg.apkCurSize = json.optLong("apk_cur_size");
        apkDownloadMonitorMsg.downloadTime = json.optLong("download_time");
    }

    @Override
    public JSONObject toJson(ApkDownloadMonitorMsg apkDownloadMonitorMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (apkDownloadMonitorMsg.downloadId != null && !apkDownloadMonitorMsg.downloadId.equals("")) {
            JsonHelper.putValue(json, "download_id", apkDownloadMonitorMsg.downloadId);
        }
        if (apkDownloadMonitorMsg.url != null && !apkDownloadMonitorMsg.url.equals("")) {
            JsonHelper.putValue(json, "url", apkDownloadMonitorMsg.url);
        }
        if (apkDownloadMonitorMsg.urlHost != null && !apkDownloadMonitorMsg.urlHost.equals("")) {
            JsonHelper.putValue(json, "url_host", apkDownloadMonitorMsg.urlHost);
        }
        if (apkDownloadMonitorMsg.apkPackage != null && !apkDownloadMonitorMsg.apkPackage.equals("")) {
            JsonHelper.putValue(json, "apk_package", apkDownloadMonitorMsg.apkPackage);
        }
        if (apkDownloadMonitorMsg.apkName != null && !apkDownloadMonitorMsg.apkName.equals("")) {
            JsonHelper.putValue(json, "apk_name", apkDownloadMonitorMsg.apkName);
        }
        if (apkDownloadMonitorMsg.status != 0) {
            JsonHelper.putValue(json, "status", apkDownloadMonitorMsg.status);
        }
        if (apkDownloadMonitorMsg.apkInstallSource != 0) {
            JsonHelper.putValue(json, "apk_install_source", apkDownloadMonitorMsg.apkInstallSource);
        }
        if (apkDownloadMonitorMsg.apkInstallType != 0) {
            JsonHelper.putValue(json, "apk_install_type", apkDownloadMonitorMsg.apkInstallType);
        }
        if (apkDownloadMonitorMsg.apkSize != 0) {
            JsonHelper.putValue(json, "apk_size", apkDownloadMonitorMsg.apkSize);
        }
        if (apkDownloadMonitorMsg.apkCurSize != 0) {
            JsonHelper.putValue(json, "apk_cur_size", apkDownloadMonitorMsg.apkCurSize);
        }
        if (apkDownloadMonitorMsg.downloadTime != 0) {
            JsonHelper.putValue(json, "download_time", apkDownloadMonitorMsg.downloadTime);
        }
        return json;
    }
}
