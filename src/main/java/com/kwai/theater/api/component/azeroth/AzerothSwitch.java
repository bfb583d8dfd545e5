/*
 * Implements Azeroth's switch interface with fixed answers. Each getter ignores its project name,
 * key and default value and returns null, false, 0 or 0L, and the observer methods register
 * nothing. AzerothServiceManager.initService installs an instance through
 * Azeroth2.INSTANCE.setSwitch, so switch lookups answered by it get these constants.
 */
package com.kwai.theater.api.component.azeroth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitch;
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener;

import java.lang.reflect.Type;

public class AzerothSwitch implements IKwaiSwitch {
    private static final String TAG = "AzerothSwitch";


    @Override
    @Nullable
    public JsonElement getJsonElementValue(@Nullable String projectName, @NonNull String key, @Nullable JsonElement defaultValue) {
        // Returns null, not defaultValue, so a caller's default never comes back from here.
        return null;
    }

    @Override
    @Nullable
    public <T> T getValue(@Nullable String projectName, @NonNull String key, @NonNull Type typeOfT, @Nullable T defaultValue) {
        // Null for every key and type, whatever default the caller passes.
        return null;
    }

    @Override
    public <T> boolean containerObserver(@Nullable String projectName, @NonNull String key, @NonNull Type typeOfT, @Nullable T defaultValue, @NonNull IKwaiSwitchValueChangeListener<T> listener) {
        // Reports false and keeps no reference to the listener.
        return false;
    }

    @Override
    public <T> void addObserver(@Nullable String projectName, @NonNull String key, @NonNull Type typeOfT, @Nullable T defaultValue, @NonNull IKwaiSwitchValueChangeListener<T> listener) {
    }

    @Override
    public <T> void removeObserver(@Nullable String projectName, @NonNull String key, @NonNull Type typeOfT, @Nullable T defaultValue, @NonNull IKwaiSwitchValueChangeListener<T> listener) {
    }

    @Override
    public boolean getBooleanValue(@Nullable String projectName, @NonNull String key, boolean defaultValue) {
        // Always false, even when the caller passes true as the default.
        return false;
    }

    @Override
    public int getIntValue(@Nullable String projectName, @NonNull String key, int defaultValue) {
        // Zero whatever the default, so a caller cannot tell an unset switch from a real zero.
        return 0;
    }

    @Override
    public long getLongValue(@Nullable String projectName, @NonNull String key, long defaultValue) {
        return 0L;
    }

    @Override
    @Nullable
    public String getStringValue(@Nullable String projectName, @NonNull String key, @Nullable String defaultValue) {
        return null;
    }
}
