package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.appstore.AppStoreMonitorMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AppStoreMonitorMsg to and from JSON, one snake_case key a field (as the report holders'
 * keys); toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AppStoreMonitorMsgHolder implements IJsonParseHolder<AppStoreMonitorMsg> {
    @Override
    public void parseJson(AppStoreMonitorMsg appStoreMonitorMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        appStoreMonitorMsg.status = json.optInt("status");
        appStoreMonitorMsg.storeType = json.optInt("store_type");
        appStoreMonitorMsg.launchType = json.optInt("launch_type");
        appStoreMonitorMsg.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(appStoreMonitorMsg.url)) {
            appStoreMonitorMsg.url = "";
        }
        appStoreMonitorMsg.packageName = json.optString("package_name");
        if (JSONObject.NULL.toString().equals(appStoreMonitorMsg.packageName)) {
            appStoreMonitorMsg.packageName = "";
        }
        appStoreMonitorMsg.host = json.optString("host");
        if (JSONObject.NULL.toString().equals(appStoreMonitorMsg.host)) {
            appStoreMonitorMsg.host = "";
        }
        appStoreMonitorMsg.path = json.optString("path");
        if (JSONObject.NULL.toString().equals(appStoreMonitorMsg.path)) {
            appStoreMonitorMsg.path = "";
        }
    }

    @Override
    public JSONObject toJson(AppStoreMonitorMsg appStoreMonitorMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (appStoreMonitorMsg.status != 0) {
            JsonHelper.putValue(json, "status", appStoreMonitorMsg.status);
        }
        if (appStoreMonitorMsg.storeType != 0) {
            JsonHelper.putValue(json, "store_type", appStoreMonitorMsg.storeType);
        }
        if (appStoreMonitorMsg.launchType != 0) {
            JsonHelper.putValue(json, "launch_type", appStoreMonitorMsg.launchType);
        }
        if (appStoreMonitorMsg.url != null && !appStoreMonitorMsg.url.equals("")) {
            JsonHelper.putValue(json, "url", appStoreMonitorMsg.url);
        }
        if (appStoreMonitorMsg.packageName != null && !appStoreMonitorMsg.packageName.equals("")) {
            JsonHelper.putValue(json, "package_name", appStoreMonitorMsg.packageName);
        }
        if (appStoreMonitorMsg.host != null && !appStoreMonitorMsg.host.equals("")) {
            JsonHelper.putValue(json, "host", appStoreMonitorMsg.host);
        }
        if (appStoreMonitorMsg.path != null && !appStoreMonitorMsg.path.equals("")) {
            JsonHelper.putValue(json, "path", appStoreMonitorMsg.path);
        }
        return json;
    }
}
