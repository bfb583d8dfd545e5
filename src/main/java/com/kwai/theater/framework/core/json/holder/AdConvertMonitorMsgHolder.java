package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.convert.AdConvertMonitorMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps AdConvertMonitorMsg to and from JSON: its url and the base message's status, ad and error
 * that the convert error sets; 0 or empty values are not written.
 */
public class AdConvertMonitorMsgHolder implements IJsonParseHolder<AdConvertMonitorMsg> {
    @Override
    public void parseJson(AdConvertMonitorMsg msg, JSONObject json) {
        if (json == null) {
            return;
        }
        msg.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(msg.url)) {
            msg.url = "";
        }
        msg.status = json.optInt("status");
        msg.llsid = json.optLong("llsid");
        msg.creativeId = json.optLong("creativeId");
        msg.errorMsg = json.optString("errorMsg");
        if (JSONObject.NULL.toString().equals(msg.errorMsg)) {
            msg.errorMsg = "";
        }
    }

    @Override
    public JSONObject toJson(AdConvertMonitorMsg msg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (msg.url != null && !msg.url.equals("")) {
            JsonHelper.putValue(json, "url", msg.url);
        }
        if (msg.status != 0) {
            JsonHelper.putValue(json, "status", msg.status);
        }
        if (msg.llsid != 0) {
            JsonHelper.putValue(json, "llsid", msg.llsid);
        }
        if (msg.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", msg.creativeId);
        }
        if (msg.errorMsg != null && !msg.errorMsg.equals("")) {
            JsonHelper.putValue(json, "errorMsg", msg.errorMsg);
        }
        return json;
    }
}
