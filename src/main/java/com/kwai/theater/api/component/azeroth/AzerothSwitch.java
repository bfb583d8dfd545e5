package com.kwai.theater.api.component.azeroth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitch;
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener;

import java.lang.reflect.Type;

/**
 * Switch backend handed to Azeroth2 in initService. Every getter ignores its keys and the supplied
 * default, returning null, false or zero. Observer calls register nothing, and containerObserver
 * always reports false.
 */
public class AzerothSwitch implements IKwaiSwitch {
    private static final String TAG = "AzerothSwitch";


    @Override
    @Nullable
    public JsonElement getJsonElementValue(@Nullable String s, @NonNull String s2, @Nullable JsonElement jsonElement) {
        return null;
    }

    @Override
    @Nullable
    public <T> T getValue(@Nullable String s, @NonNull String s2, @NonNull Type type, @Nullable T t) {
        return null;
    }

    @Override
    public <T> boolean containerObserver(@Nullable String s, @NonNull String s2, @NonNull Type type, @Nullable T t, @NonNull IKwaiSwitchValueChangeListener<T> iKwaiSwitchValueChangeListener) {
        return false;
    }

    @Override
    public <T> void addObserver(@Nullable String s, @NonNull String s2, @NonNull Type type, @Nullable T t, @NonNull IKwaiSwitchValueChangeListener<T> iKwaiSwitchValueChangeListener) {
    }

    @Override
    public <T> void removeObserver(@Nullable String s, @NonNull String s2, @NonNull Type type, @Nullable T t, @NonNull IKwaiSwitchValueChangeListener<T> iKwaiSwitchValueChangeListener) {
    }

    @Override
    public boolean getBooleanValue(@Nullable String s, @NonNull String s2, boolean z) {
        return false;
    }

    @Override
    public int getIntValue(@Nullable String s, @NonNull String s2, int i) {
        return 0;
    }

    @Override
    public long getLongValue(@Nullable String s, @NonNull String s2, long j) {
        return 0L;
    }

    @Override
    @Nullable
    public String getStringValue(@Nullable String s, @NonNull String s2, @Nullable String str) {
        return null;
    }
}
