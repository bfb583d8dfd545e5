package com.kwai.theater.api.core.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills host models (IJsonParse) from JSON strings.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /**
     * An empty string leaves the model as it is; a string that is no JSON object is reported and
     * leaves it as it is too.
     */
    public static void parseJson(IJsonParse target, String json) {
        if (target == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            target.parseJson(new JSONObject(json));
        } catch (JSONException e) {
            Logger2.error("JsonUtil", "parseJson", e);
        }
    }
}
