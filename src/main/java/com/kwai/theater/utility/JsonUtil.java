package com.kwai.theater.utility;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.utility.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** JSON helpers of the utility module: lists of models and string maps from JSON. */
public class JsonUtil {
    /** One item a JSON object of the array under the key; empty when there is none. */
    public static <T> List<T> parseJson2List(String key, JSONObject json, Function<JSONObject, T> parser) {
        List<T> list = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                T value = parser.apply(item);
                if (value != null) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /** The JSON object in the text as a map of strings; empty when the text holds none. */
    public static Map<String, String> parseJSON2MapString(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        JSONObject json = JsonHelper.newJSONObject(text);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    public static void putValue(JSONObject json, String key, Object value) {
        JsonHelper.putValue(json, key, value);
    }
}
