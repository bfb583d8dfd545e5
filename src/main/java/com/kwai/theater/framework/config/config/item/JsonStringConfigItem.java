package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A config item whose value is the text of a JSON object (or, when made with isArray, a JSON
 * array) that the config holds under its key.
 */
public class JsonStringConfigItem extends AbsConfigItem<String> {
    private final boolean mIsArray;

    public JsonStringConfigItem(String key, String defaultValue, boolean isArray) {
        super(key, defaultValue);
        mIsArray = isArray;
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        Object value = null;
        if (data != null) {
            value = mIsArray ? data.optJSONArray(getKey()) : data.optJSONObject(getKey());
        }
        setValue(value == null ? getDefault() : value.toString());
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (sp != null && sp.contains(getKey())) {
            setValue(sp.getString(getKey(), getDefault()));
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putString(getKey(), getValue());
        }
    }
}
