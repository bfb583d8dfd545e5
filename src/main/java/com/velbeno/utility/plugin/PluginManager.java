package com.velbeno.utility.plugin;

import androidx.annotation.Nullable;

/**
 * Finds an optional feature plug-in by the id its caller names (e.g. KRN's KrnInternal,
 * TipsListenerProxy, face recognition's extension plug-ins). No optional plug-in is installed in
 * this app, so each lookup answers null and its caller takes its own fallback.
 */
public final class PluginManager {
    private PluginManager() {
    }

    @Nullable
    public static Object get(int pluginId) {
        return null;
    }
}
