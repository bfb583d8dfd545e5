package com.kwai.theater.framework.core.utils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.IJsonParseFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers that never throw: putValue writes a value (a model as its JSON, a list as an
 * array), and the create methods read models from JSON text.
 */
public class JsonHelper {
    private static final String TAG = "JsonHelper";

    public static void putValue(JSONObject json, String key, String value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, int value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, long value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, float value) {
        putValue(json, key, (Object) (double) value);
    }

    public static void putValue(JSONObject json, String key, double value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, boolean value) {
        putValue(json, key, (Object) value);
    }

    public static void putValue(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, toJsonValue(value));
        } catch (JSONException e) {
            Logger.printStackTraceOnly(e);
        }
    }

    /** Appends a value to an array. */
    public static void putValue(JSONArray array, Object value) {
        if (array != null) {
            array.put(toJsonValue(value));
        }
    }

    private static Object toJsonValue(Object value) {
        if (value instanceof IJsonParse) {
            return ((IJsonParse) value).toJson();
        }
        if (value instanceof Collection) {
            return listToJsonArray((Collection<?>) value);
        }
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value);
        }
        return value;
    }

    public static JSONArray listToJsonArray(Collection<?> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (Object item : list) {
                array.put(toJsonValue(item));
            }
        }
        return array;
    }

    /** The array's items (strings, numbers, objects) as a list of the type the caller reads; empty for null. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> jsonArrayToList(JSONArray array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add((T) array.opt(i));
            }
        }
        return list;
    }

    /** The JSON object that the text holds; an empty one when it holds none. */
    public static JSONObject newJSONObject(String text) {
        if (text != null) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                Logger.printStackTraceOnly(e);
            }
        }
        return new JSONObject();
    }

    /** Reads the text into the model; nothing happens when the text is no JSON object. */
    public static void parseJson(IJsonParse model, String text) {
        if (model == null || text == null || text.isEmpty()) {
            return;
        }
        try {
            model.parseJson(new JSONObject(text));
        } catch (JSONException e) {
            Logger.printStackTraceOnly(e);
        }
    }

    /** A new model from the factory, read from the text when it holds a JSON object. */
    public static <T extends IJsonParse> T createFromJsonStr(String text, IJsonParseFactory<T> factory) {
        T model = factory.createInstance();
        parseJson(model, text);
        return model;
    }

    /** One model a JSON object of the array that the text holds; empty when it holds none. */
    public static <T extends IJsonParse> List<T> createListFromJsonString(String text, IJsonParseFactory<T> factory) {
        List<T> list = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    T model = factory.createInstance();
                    model.parseJson(json);
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            Logger.printStackTraceOnly(e);
        }
        return list;
    }
}
