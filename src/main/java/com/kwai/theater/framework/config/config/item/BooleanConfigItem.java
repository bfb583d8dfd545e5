package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A config item whose value is a boolean.
 */
public class BooleanConfigItem extends AbsConfigItem<Boolean> {
    public BooleanConfigItem(String key, Boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        if (data == null || !data.has(getKey())) {
            setValue(getDefault());
            return;
        }
        setValue(data.optBoolean(getKey(), getDefault()));
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (sp != null && sp.contains(getKey())) {
            setValue(sp.getBoolean(getKey(), getDefault()));
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putBoolean(getKey(), getValue());
        }
    }
}
