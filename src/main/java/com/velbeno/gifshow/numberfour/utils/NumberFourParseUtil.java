package com.velbeno.gifshow.numberfour.utils;

import com.velbeno.utility.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the number-four parse rules read a log event: a field path through the event's message (its
 * public fields, as the log's nano messages have them), a key path through a JSON params string,
 * and the {@code k1=v1&k2=v2} form of params.
 */
public final class NumberFourParseUtil {
    private NumberFourParseUtil() {
    }

    /** The value at the field path, or null where a field is missing or null. */
    public static Object parseByFieldPath(Object message, List<String> fieldPath) {
        Object value = message;
        for (String name : fieldPath) {
            if (value == null || TextUtils.isEmpty(name)) {
                return null;
            }
            try {
                Field field = value.getClass().getField(name);
                value = field.get(value);
            } catch (Exception e) {
                return null;
            }
        }
        return value;
    }

    /**
     * The value at the key path of the JSON params (an index for an array), as text; null when the
     * params are no JSON or the path leads nowhere.
     */
    public static String parseJsonParams(String[] path, String params) {
        Object value;
        try {
            value = new JSONTokener(params).nextValue();
        } catch (Exception e) {
            return null;
        }
        for (String key : path) {
            if (value instanceof JSONObject) {
                value = ((JSONObject) value).opt(key);
            } else if (value instanceof JSONArray) {
                try {
                    value = ((JSONArray) value).opt(Integer.parseInt(key));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
    }

    /** The pairs of params in the {@code k1=v1&k2=v2} form; empty for any other form (JSON). */
    public static Map<String, String> kvParamsToMap(String params) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(params) || params.trim().startsWith("{") || params.trim().startsWith("[")) {
            return map;
        }
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }
}
