/*
 * Collects string key-value pairs into one JSONObject through chained put calls, then turns them
 * into JSON text with build.
 */
package com.kwai.theater.component.model.conan.model;

import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class JsonData {
    public JSONObject mJSONObject = new JSONObject();

    /**
     * Private, so instances come only from obtain.
     */
    private JsonData() {
    }

    public static JsonData obtain() {
        return new JsonData();
    }

    public String build() {
        return mJSONObject.toString();
    }

    public JsonData put(String key, String value) {
        JsonHelper.putValue(mJSONObject, key, value);
        return this;
    }
}
