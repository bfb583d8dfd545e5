/*
 * Builds a JSONObject key by key with chained put calls through JsonUtils.putValue; each instance
 * owns its own object, and toJsonString returns that object's text.
 */
package com.kwai.theater.component.model.conan.model;

import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class JsonParams {

    public JSONObject json = new JSONObject();

    public static JsonParams create() {
        return new JsonParams();
    }

    public JsonParams put(String key, String value) {
        JsonUtils.putValue(json, key, value);
        return this;
    }

    public String toJsonString() {
        return json.toString();
    }
}
