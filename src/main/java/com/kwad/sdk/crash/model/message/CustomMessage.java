package com.kwad.sdk.crash.model.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own entries of a crash message (see {@link com.kwad.sdk.crash.CustomMessageProvider}): the report
 * session it happened in and named values.
 */
public class CustomMessage {
    private final JSONObject mEntries = new JSONObject();

    /** The report session (the batch reports' session id) that the exception happened in. */
    public void setSessionId(String sessionId) {
        put("mSessionId", sessionId);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putJson(String key, JSONObject value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            mEntries.put(key, value);
        } catch (JSONException ignored) {
            // only a null key fails, and the callers name every key
        }
    }

    public JSONObject toJson() {
        return mEntries;
    }
}
