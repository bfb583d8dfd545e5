package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A config item whose value is a float.
 */
public class FloatConfigItem extends AbsConfigItem<Float> {
    public FloatConfigItem(String key, Float defaultValue) {
        super(key, defaultValue);
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        if (data == null || !data.has(getKey())) {
            setValue(getDefault());
            return;
        }
        setValue((float) data.optDouble(getKey(), getDefault()));
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (sp != null && sp.contains(getKey())) {
            setValue(sp.getFloat(getKey(), getDefault()));
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putFloat(getKey(), getValue());
        }
    }
}
