package com.kwai.theater.api.log;

import org.json.JSONObject;

/** Builds the message of a merchant (ad transaction) log event, one key a value. */
public class MerchantMonitor {
    private final JSONObject mMsg = new JSONObject();

    public static MerchantMonitor obtain() {
        return new MerchantMonitor();
    }

    public MerchantMonitor put(String key, Object value) {
        try {
            mMsg.put(key, value);
        } catch (Exception ignored) {
        }
        return this;
    }

    public JSONObject build() {
        return mMsg;
    }
}
