package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.adlog.AdLogMonitorMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps AdLogMonitorMsg to and from JSON under the fields' names: the ad log action, its status and the url it went to,
 * and the ad (llsid, slot, creative) that the base message holds; 0 or empty values are not
 * written.
 */
public class AdLogMonitorMsgHolder implements IJsonParseHolder<AdLogMonitorMsg> {
    @Override
    public void parseJson(AdLogMonitorMsg msg, JSONObject json) {
        if (json == null) {
            return;
        }
        msg.status = json.optInt("status");
        msg.adActionType = json.optInt("adActionType");
        msg.finalUrl = json.optString("finalUrl");
        if (JSONObject.NULL.toString().equals(msg.finalUrl)) {
            msg.finalUrl = "";
        }
        msg.llsid = json.optLong("llsid");
        msg.posId = json.optLong("posId");
        msg.creativeId = json.optLong("creativeId");
    }

    @Override
    public JSONObject toJson(AdLogMonitorMsg msg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (msg.status != 0) {
            JsonHelper.putValue(json, "status", msg.status);
        }
        if (msg.adActionType != 0) {
            JsonHelper.putValue(json, "adActionType", msg.adActionType);
        }
        if (msg.finalUrl != null && !msg.finalUrl.equals("")) {
            JsonHelper.putValue(json, "finalUrl", msg.finalUrl);
        }
        if (msg.llsid != 0) {
            JsonHelper.putValue(json, "llsid", msg.llsid);
        }
        if (msg.posId != 0) {
            JsonHelper.putValue(json, "posId", msg.posId);
        }
        if (msg.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", msg.creativeId);
        }
        return json;
    }
}
