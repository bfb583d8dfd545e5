package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A config item whose value is a list of strings (a JSON array; stored as its text).
 */
public class StringListConfigItem extends AbsConfigItem<List<String>> {
    public StringListConfigItem(String key, List<String> defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        JSONArray array = data == null ? null : data.optJSONArray(getKey());
        setValue(array == null ? getDefault() : toList(array));
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (sp == null || !sp.contains(getKey())) {
            return;
        }
        try {
            setValue(toList(new JSONArray(sp.getString(getKey(), "[]"))));
        } catch (JSONException e) {
            setValue(getDefault());
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putString(getKey(), new JSONArray(getValue()).toString());
        }
    }

    private static List<String> toList(JSONArray array) {
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
