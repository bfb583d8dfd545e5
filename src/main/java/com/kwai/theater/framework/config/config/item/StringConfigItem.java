package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A config item whose value is a string.
 */
public class StringConfigItem extends AbsConfigItem<String> {
    public StringConfigItem(String key, String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        if (data == null || !data.has(getKey())) {
            setValue(getDefault());
            return;
        }
        setValue(data.optString(getKey(), getDefault()));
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
