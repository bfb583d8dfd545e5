package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * A config item whose value is a long.
 */
public class LongConfigItem extends AbsConfigItem<Long> {
    public LongConfigItem(String key, Long defaultValue) {
        super(key, defaultValue);
    }

    /** An item with no default of its own: 0. */
    public LongConfigItem(String key) {
        this(key, 0L);
    }

    @Override
    public void optValueFormJson(JSONObject data) {
        if (data == null || !data.has(getKey())) {
            setValue(getDefault());
            return;
        }
        setValue(data.optLong(getKey(), getDefault()));
    }

    @Override
    public void loadFromSp(SharedPreferences sp) {
        if (sp != null && sp.contains(getKey())) {
            setValue(sp.getLong(getKey(), getDefault()));
        }
    }

    @Override
    public void saveValueToSp(SharedPreferences.Editor editor) {
        if (editor != null && getValue() != null) {
            editor.putLong(getKey(), getValue());
        }
    }
}
