/*
 * Reads configuration switches by namespace and key, each with a fallback default. The defaults
 * route through SwitchServiceHelper. For example, getInt("k", 3) becomes getInt(null, "k", 3),
 * which calls getValue(null, "k", int.class, 3) and unboxes the result.
 */
package com.kuaishou.kds.tools;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * The overloads without a namespace delegate with a null namespace, and the typed ones read
 * through getValue (SwitchServiceHelper), so a service implements getJsonElement and getValue.
 */
public interface ISwitchService {
    default boolean getBoolean(String key, boolean defaultValue) {
        return SwitchServiceHelper.getDefaultBoolean(this, key, defaultValue);
    }

    default boolean getBoolean(String namespace, String key, boolean defaultValue) {
        return SwitchServiceHelper.getTypedBoolean(this, namespace, key, defaultValue);
    }

    default int getInt(String key, int defaultValue) {
        return SwitchServiceHelper.getDefaultInt(this, key, defaultValue);
    }

    /**
     * An implementation of getValue must return a non-null Integer here, since the helper unboxes
     * it.
     */
    default int getInt(String namespace, String key, int defaultValue) {
        return SwitchServiceHelper.getTypedInt(this, namespace, key, defaultValue);
    }

    default long getLong(String key, long defaultValue) {
        return SwitchServiceHelper.getDefaultLong(this, key, defaultValue);
    }

    default long getLong(String namespace, String key, long defaultValue) {
        return SwitchServiceHelper.getTypedLong(this, namespace, key, defaultValue);
    }

    default String getString(String key, String defaultValue) {
        return SwitchServiceHelper.getDefaultString(this, key, defaultValue);
    }

    default String getString(String namespace, String key, String defaultValue) {
        return SwitchServiceHelper.getTypedString(this, namespace, key, defaultValue);
    }

    /**
     * Raw JSON read. None of the typed getters above use it, since they go only through getValue.
     */
    @Nullable
    JsonElement getJsonElement(String namespace, String key, @Nullable JsonElement defaultValue);

    <T> T getValue(String namespace, String key, Type typeOfT, T defaultT);

    /**
     * Fallback that KdsConfig.Builder uses when no switch service is set. Every read returns its
     * default, so getBoolean("a", true) yields true.
     */
    class DefaultSwitchService implements ISwitchService {

        @androidx.annotation.Nullable
        @Override
        public JsonElement getJsonElement(String namespace, String key, @androidx.annotation.Nullable JsonElement defaultValue) {
            return defaultValue;
        }

        @Override
        public <T> T getValue(String namespace, String key, Type typeOfT, T defaultValue) {
            return defaultValue;
        }

    }
}
