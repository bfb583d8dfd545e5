package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.smallApp.SmallAppMonitorMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps SmallAppMonitorMsg to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class SmallAppMonitorMsgHolder implements IJsonParseHolder<SmallAppMonitorMsg> {
    @Override
    public void parseJson(SmallAppMonitorMsg smallAppMonitorMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        smallAppMonitorMsg.smallAppId = json.optString("smallAppId");
        if (JSONObject.NULL.toString().equals(smallAppMonitorMsg.smallAppId)) {
            smallAppMonitorMsg.smallAppId = "";
        }
        smallAppMonitorMsg.smallOriginId = json.optString("smallOriginId");
        if (JSONObject.NULL.toString().equals(smallAppMonitorMsg.smallOriginId)) {
            smallAppMonitorMsg.smallOriginId = "";
        }
        smallAppMonitorMsg.status = json.optInt("status");
        smallAppMonitorMsg.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(smallAppMonitorMsg.url)) {
            smallAppMonitorMsg.url = "";
        }
        smallAppMonitorMsg.urlHost = json.optString("urlHost");
        if (JSONObject.NULL.toString().equals(smallAppMonitorMsg.urlHost)) {
            smallAppMonitorMsg.urlHost = "";
        }
        smallAppMonitorMsg.urlPath = json.optString("urlPath");
        if (JSONObject.NULL.toString().equals(smallAppMonitorMsg.urlPath)) {
            smallAppMonitorMsg.urlPath = "";
        }
    }

    @Override
    public JSONObject toJson(SmallAppMonitorMsg smallAppMonitorMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (smallAppMonitorMsg.smallAppId != null && !smallAppMonitorMsg.smallAppId.equals("")) {
            JsonHelper.putValue(json, "smallAppId", smallAppMonitorMsg.smallAppId);
        }
        if (smallAppMonitorMsg.smallOriginId != null && !smallAppMonitorMsg.smallOriginId.equals("")) {
            JsonHelper.putValue(json, "smallOriginId", smallAppMonitorMsg.smallOriginId);
        }
        if (smallAppMonitorMsg.status != 0) {
            JsonHelper.putValue(json, "status", smallAppMonitorMsg.status);
        }
        if (smallAppMonitorMsg.url != null && !smallAppMonitorMsg.url.equals("")) {
            JsonHelper.putValue(json, "url", smallAppMonitorMsg.url);
        }
        if (smallAppMonitorMsg.urlHost != null && !smallAppMonitorMsg.urlHost.equals("")) {
            JsonHelper.putValue(json, "urlHost", smallAppMonitorMsg.urlHost);
        }
        if (smallAppMonitorMsg.urlPath != null && !smallAppMonitorMsg.urlPath.equals("")) {
            JsonHelper.putValue(json, "urlPath", smallAppMonitorMsg.urlPath);
        }
        return json;
    }
}
