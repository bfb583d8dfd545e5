package com.kwai.theater.framework.config.config.item;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * One typed remote-config item: its key, its default, and the value read from the server's config
 * answer (optValueFormJson) or from SharedPreferences (loadFromSp), which saveValueToSp stores.
 */
public abstract class AbsConfigItem<T> {
    private final String mKey;
    private final T mDefault;
    private volatile T mValue;

    public AbsConfigItem(String key, T defaultValue) {
        mKey = key;
        mDefault = defaultValue;
        mValue = defaultValue;
    }

    public String getKey() {
        return mKey;
    }

    public T getDefault() {
        return mDefault;
    }

    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }

    public abstract void optValueFormJson(JSONObject data);

    public abstract void loadFromSp(SharedPreferences sp);

    public abstract void saveValueToSp(SharedPreferences.Editor editor);
}
