/*
 * Turns any object into an org.json JSONObject by serializing it with the shared Gson and
 * reparsing the text.
 */
package com.kwai.theater.component.model.request;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static <T> JSONObject toJsonObject(T object) {
        try {
            return new JSONObject(getGson().toJson(object));
        } catch (JSONException e) {
            // Returns null when the serialized text is not a JSON object, such as for a list or a
            // null input.
            return null;
        }
    }

    @NonNull
    public static Gson getGson() {
        return KGson.KWAI_GSON;
    }
}
