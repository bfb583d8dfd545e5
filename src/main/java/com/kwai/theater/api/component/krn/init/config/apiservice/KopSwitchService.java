/*
 * Answers KOP's switch and experiment lookups. Unless PatchProxy supplies a result, every lookup
 * returns the caller's default value unchanged, so KOP sees its own defaults.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice;

import com.google.gson.JsonElement;
import com.kwai.kop.services.IKopSwitchService;
import com.kwai.kop.services.KopExpConfigChangeListener;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KopSwitchService implements IKopSwitchService {
    /**
     * Companion has only a private constructor and no members; it and TAG are static and shared by
     * all instances.
     */
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static final String TAG = "KopSwitchService";

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void addObserver(@NotNull String key, @NotNull KopExpConfigChangeListener expConfigChangeListener) {
        if (PatchProxy.applyVoidTwoRefs(key, expConfigChangeListener, this, KopSwitchService.class, "1")) {
            return;
        }
    }

    @Override
    @Nullable
    public JsonElement getJsonElement(@NotNull String key, @Nullable JsonElement defaultValue) {
        Object result = PatchProxy.applyTwoRefs(key, defaultValue, this, KopSwitchService.class, "2");
        if (result != PatchProxyResult.class) {
            return (JsonElement) result;
        }
        // With no patched value the default is returned as given, including null.
        return defaultValue;
    }

    @Override
    @Nullable
    public <T> T getSwitch(@NotNull String key, @NotNull Type typeOfT, @Nullable T defaultValue) {
        Object result = PatchProxy.applyThreeRefs(key, typeOfT, defaultValue, this, KopSwitchService.class, "3");
        if (result != PatchProxyResult.class) {
            return (T) result;
        }
        // The cast to T is unchecked, so a patched value of another type fails only where the
        // caller uses it; with no patch, getSwitch(key, Boolean.class, false) yields false.
        return defaultValue;
    }
}
