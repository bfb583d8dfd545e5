package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.IJsonParse;

import org.json.JSONObject;

/** The "msgParam" of the mine request: when the user last opened the system messages (ms). */
public class MsgParam implements IJsonParse {
    public long lastReadTime;

    public static MsgParam obtain() {
        return new MsgParam();
    }

    public MsgParam setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
        return this;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            lastReadTime = json.optLong("lastReadTime");
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("lastReadTime", lastReadTime);
        } catch (Exception ignored) {
        }
        return json;
    }
}
