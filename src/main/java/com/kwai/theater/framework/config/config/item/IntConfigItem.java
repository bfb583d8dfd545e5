package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A config item whose value is an int.
 */
public class IntConfigItem extends AbsConfigItem<Integer> {
    public IntConfigItem(String key, Integer defaultValue) {
        super(key, defaultValue);
    }

    /** True when the value is above zero, as SdkConfigManager.getBooleanConfig(IntConfigItem) reads it. */
    public boolean getBooleanValue() {
        Integer value = getValue();
        return value != null && value > 0;
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        if (data == null || !data.has(getKey())) {
            setValue(getDefault());
            return;
        }
        setValue(data.optInt(getKey(), getDefault()));
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (sp != null && sp.contains(getKey())) {
            setValue(sp.getInt(getKey(), getDefault()));
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putInt(getKey(), getValue());
        }
    }
}
