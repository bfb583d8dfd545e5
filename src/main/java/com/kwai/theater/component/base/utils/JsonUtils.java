/*
 * Static helpers that bridge Gson's tree types and Android's org.json objects, convert between
 * string maps and JsonElement maps, deep-merge JSON objects, and read typed fields with a fallback
 * default. Each method first consults PatchProxy and, when it supplies a result, returns that
 * result instead of running its own body. Conversions between the two JSON libraries go through
 * each object's text form, so the result is a new tree built by parsing. The opt readers return
 * the caller's default for a missing or wrongly typed key instead of throwing.
 */
package com.kwai.theater.component.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public class JsonUtils {

    /**
     * One shared parser that optElement uses to re-read primitive values as JSON text.
     */
    private static final JsonParser JSON_PARSER = new JsonParser();

    private JsonUtils() {
        //do nothing
    }

    public static JsonObject convertToGsonJsonObject(final JSONObject jsonObject) {
        // PatchProxy returns the PatchProxyResult.class marker when it has nothing to supply, and
        // any other value is taken as this method's result; the same check opens every method
        // below.
        Object result = PatchProxy.applyOneRefs(jsonObject, null, JsonUtils.class, "9");
        if (result != PatchProxyResult.class) {
            return (JsonObject) result;
        }
        if (jsonObject == null) {
            return null;
        }
        // Round-trips through JSON text: org.json serializes the object and Gson parses it back
        // into its own tree, so the result shares no nodes with the input.
        final String jsonStr = jsonObject.toString();
        final JsonElement root = new Gson().fromJson(jsonStr, JsonElement.class);
        // Returns null when the parsed root is not an object.
        if (root.isJsonObject()) {
            return root.getAsJsonObject();
        }
        return null;
    }

    public static JSONObject convertToJSONObject(final JsonObject jsonObject) {
        Object result = PatchProxy.applyOneRefs(jsonObject, null, JsonUtils.class, "11");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            return null;
        }
        try {
            // Serializes the Gson tree and lets org.json reparse it; any failure is logged and
            // turned into a null return rather than thrown.
            final String jsonStr = jsonObject.toString();
            return new JSONObject(jsonStr);
        } catch (Throwable e) {
            Logger.printStackTrace(e);
            return null;
        }
    }

    public static Map<String, JsonElement> convertToJsonElementMap(final Map<String, String> map) {
        Object result = PatchProxy.applyOneRefs(map, null, JsonUtils.class, "12");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        if (map == null) {
            return null;
        }
        // Each string value becomes a string primitive, so "5" stays the JSON string "5" rather
        // than the number 5; null values are kept as null entries, which HashMap allows.
        final Map<String, JsonElement> newMap = new HashMap<>();
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            final JsonElement jsonElement = value != null ? new JsonPrimitive(value) : null;
            newMap.put(key, jsonElement);
        }
        return newMap;
    }

    public static List<Map<String, String>> convertToJsonStringList(final List<Map<String, JsonElement>> list) {
        Object result = PatchProxy.applyOneRefs(list, null, JsonUtils.class, "10");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        if (list == null) {
            return null;
        }
        // Builds a new list in the same order, with one HashMap per input map; each value is
        // unwrapped with getAsString, so a number primitive 5 becomes "5", and null values stay
        // null.
        final List<Map<String, String>> newList = new ArrayList<>();
        for (final Map<String, JsonElement> map : list) {
            final Map<String, String> newMap = new HashMap<>();
            for (final Map.Entry<String, JsonElement> entry : map.entrySet()) {
                final String key = entry.getKey();
                final JsonElement jsonElement = entry.getValue();
                final String value = jsonElement != null ? jsonElement.getAsString() : null;
                newMap.put(key, value);
            }
            newList.add(newMap);
        }
        return newList;
    }


    /**
     * Requires a non-null jsonObject; true only when the key is present and its value is not JSON
     * null, so {"a":null} gives false for "a".
     */
    public static boolean hasValue(final JsonObject jsonObject, final String key) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, key, null, JsonUtils.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
    }

    /**
     * Deep merge into dstJson, which is changed in place. A source value replaces the destination
     * value unless both the destination and source values are objects, in which case the two are merged
     * recursively. Example: dst {"a":{"x":1},"b":2} with src {"a":{"y":3},"b":4} gives
     * {"a":{"x":1,"y":3},"b":4}.
     */
    public static void mergeJsonObject(JsonObject dstJson, JsonObject srcJson) {
        if (PatchProxy.applyVoidTwoRefs(dstJson, srcJson, null, JsonUtils.class, "8")) {
            return;
        }
        // Walks only the source keys, so keys that exist only in dstJson are left untouched.
        for (String key : srcJson.keySet()) {
            // Replaces unless both sides hold objects, so a source array or JSON null overwrites
            // whatever the destination had, even an object.
            if (!dstJson.has(key) || !dstJson.get(key).isJsonObject() || !srcJson.get(key).isJsonObject()) {
                dstJson.add(key, srcJson.get(key));
            } else {
                mergeJsonObject(dstJson.getAsJsonObject(key), srcJson.getAsJsonObject(key));
            }
        }
    }

    public static boolean optBoolean(final JsonObject jsonObject, final String key, final boolean defaultValue) {
        Object result = PatchProxy.applyObjectObjectBoolean(JsonUtils.class, "6", null, jsonObject, key, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // A value counts only if it is a boolean primitive; the string "true" or the number 1
        // returns defaultValue.
        final JsonElement jsonElement = jsonObject.get(key);
        return jsonElement != null && jsonElement.isJsonPrimitive() && ((JsonPrimitive) jsonElement).isBoolean() ? jsonElement.getAsBoolean() : defaultValue;
    }

    public static double optDouble(final JsonObject jsonObject, final String key, final double defaultValue) {
        // Unlike the other readers, the proxy is consulted only when PatchProxy.isSupport reports
        // support for this class, and the default is boxed to pass it through.
        if (PatchProxy.isSupport(JsonUtils.class)) {
            Object result = PatchProxy.applyThreeRefs(jsonObject, key, Double.valueOf(defaultValue), null, JsonUtils.class, "7");
            if (result != PatchProxyResult.class) {
                return ((Number) result).doubleValue();
            }
        }
        // Only number primitives are read; a string such as "2.5" yields defaultValue.
        final JsonElement jsonElement = jsonObject.get(key);
        return jsonElement != null && jsonElement.isJsonPrimitive() && ((JsonPrimitive) jsonElement).isNumber() ? jsonElement.getAsDouble() : defaultValue;
    }

    /**
     * Missing keys and JSON null give null. A primitive is re-read as JSON text, so a string
     * primitive holding {"x":1} comes back as a JsonObject; if that text makes the parser throw
     * JsonParseException, the primitive itself is returned. Objects and arrays are returned as
     * stored.
     */
    public static JsonElement optElement(final JsonObject jsonObject, final String key) {
        Object result = PatchProxy.applyTwoRefs(jsonObject, key, null, JsonUtils.class, "2");
        if (result != PatchProxyResult.class) {
            return (JsonElement) result;
        }
        if (!jsonObject.has(key)) {
            return null;
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement.isJsonNull()) {
            return null;
        }
        if (jsonElement instanceof JsonPrimitive) {
            try {
                return JSON_PARSER.parse(jsonElement.getAsString());
            } catch (JsonParseException e) {
                return jsonElement;
            }
        }
        return jsonElement;
    }

    public static int optInt(final JsonObject jsonObject, final String key, final int defaultValue) {
        Object result = PatchProxy.applyObjectObjectInt(JsonUtils.class, "4", null, jsonObject, key, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        final JsonElement jsonElement = jsonObject.get(key);
        // A number primitive is converted with getAsInt; a numeric string such as "7" is not a
        // number primitive and yields defaultValue.
        return jsonElement != null && jsonElement.isJsonPrimitive() && ((JsonPrimitive) jsonElement).isNumber() ? jsonElement.getAsInt() : defaultValue;
    }

    public static long optLong(final JsonObject jsonObject, final String key, final long defaultValue) {
        Object result = PatchProxy.applyObjectObjectLong(JsonUtils.class, "5", null, jsonObject, key, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        final JsonElement jsonElement = jsonObject.get(key);
        // Same rule as optInt, read as a long.
        return jsonElement != null && jsonElement.isJsonPrimitive() && ((JsonPrimitive) jsonElement).isNumber() ? jsonElement.getAsLong() : defaultValue;
    }

    public static String optString(final JsonObject jsonObject, final String key, final String defaultValue) {
        Object result = PatchProxy.applyThreeRefs(jsonObject, key, defaultValue, null, JsonUtils.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        final JsonElement jsonElement = jsonObject.get(key);
        // Any primitive is accepted and stringified, so the number 5 returns "5" and true returns
        // "true"; objects, arrays, JSON null and missing keys return defaultValue.
        return jsonElement != null && jsonElement.isJsonPrimitive() ? jsonElement.getAsString() : defaultValue;
    }

}
