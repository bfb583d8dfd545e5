package com.kwai.theater.framework.config.config.item;

import com.kwai.theater.framework.config.config.ConfigItemCache;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * One typed remote-config item: its key, its default, and the value read from the server's config
 * answer (optValueFormJson) or from SharedPreferences (loadFromSp), which saveValueToSp stores.
 * Each item registers itself with ConfigItemCache when it is made, so loading a config list's
 * class is what puts its items in the cache.
 */
public abstract class AbsConfigItem<T> {
    private final String mKey;
    private final T mDefault;
    private volatile T mValue;

    public AbsConfigItem(String key, T defaultValue) {
        mKey = key;
        mDefault = defaultValue;
        mValue = defaultValue;
        ConfigItemCache.register(this);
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
