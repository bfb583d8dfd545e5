/*
 * Maps the liveEnd flag of a LiveEndBridgeHandler.LiveEndInfo to and from a JSON boolean.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.adLive.bridge.LiveEndBridgeHandler.LiveEndInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class LiveEndJsonHolder implements JsonHolder<LiveEndInfo> {

    @Override
    public void parseFromJson(LiveEndInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // optBoolean yields false for a missing key or for a value it cannot read as a boolean.
        object.liveEnd = json.optBoolean("liveEnd");
    }

    @Override
    public JSONObject toJson(LiveEndInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // Only true is written, so false and an absent key read back the same.
        if (object.liveEnd) {
            JsonUtils.putBoolean(param, "liveEnd", object.liveEnd);
        }
        return param;
    }
}
