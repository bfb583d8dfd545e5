package com.kwai.theater.framework.core.utils;

import com.kwai.theater.framework.core.json.IJsonParse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Typed put helpers over {@link JsonHelper}, under the names request and model code uses. */
public class JsonUtils {
    public static void putString(JSONObject json, String key, String value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putDouble(JSONObject json, String key, double value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putList(JSONObject json, String key, List<?> value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putJsonModel(JSONObject json, String key, IJsonParse value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putField(JSONObject json, String key, IJsonParse value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putJsonObject(JSONObject json, String key, JSONObject value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putJsonArray(JSONObject json, String key, JSONArray value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putObject(JSONObject json, String key, Object value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void putValue(JSONObject json, String key, Object value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void put(JSONObject json, String key, Object value) {
        JsonHelper.putValue(json, key, value);
    }

    public static void appendObject(JSONArray array, Object value) {
        JsonHelper.putValue(array, value);
    }

    public static void parseInto(IJsonParse model, String text) {
        JsonHelper.parseJson(model, text);
    }

    public static JSONObject mapToJson(Map<?, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static List<Object> toList(JSONArray array) {
        return JsonHelper.jsonArrayToList(array);
    }
}
