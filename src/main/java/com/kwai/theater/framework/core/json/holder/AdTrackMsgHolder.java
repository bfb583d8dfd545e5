package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.track.AdTrackMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps AdTrackMsg to and from JSON under the fields' names: the track action, its request, status and urls,
 * and the ad (llsid, slot, creative) that the base message holds; 0 or empty values are not
 * written.
 */
public class AdTrackMsgHolder implements IJsonParseHolder<AdTrackMsg> {
    @Override
    public void parseJson(AdTrackMsg msg, JSONObject json) {
        if (json == null) {
            return;
        }
        msg.adActionType = json.optInt("adActionType");
        msg.finalUrl = json.optString("finalUrl");
        if (JSONObject.NULL.toString().equals(msg.finalUrl)) {
            msg.finalUrl = "";
        }
        msg.originUrl = json.optString("originUrl");
        if (JSONObject.NULL.toString().equals(msg.originUrl)) {
            msg.originUrl = "";
        }
        msg.requestType = json.optInt("requestType");
        msg.status = json.optInt("status");
        msg.llsid = json.optLong("llsid");
        msg.posId = json.optLong("posId");
        msg.creativeId = json.optLong("creativeId");
    }

    @Override
    public JSONObject toJson(AdTrackMsg msg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (msg.adActionType != 0) {
            JsonHelper.putValue(json, "adActionType", msg.adActionType);
        }
        if (msg.finalUrl != null && !msg.finalUrl.equals("")) {
            JsonHelper.putValue(json, "finalUrl", msg.finalUrl);
        }
        if (msg.originUrl != null && !msg.originUrl.equals("")) {
            JsonHelper.putValue(json, "originUrl", msg.originUrl);
        }
        if (msg.requestType != 0) {
            JsonHelper.putValue(json, "requestType", msg.requestType);
        }
        if (msg.status != 0) {
            JsonHelper.putValue(json, "status", msg.status);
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
