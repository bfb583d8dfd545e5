/*
 * Reads the device-wide configuration from the system Resources once, during class initialisation,
 * and exposes it, together with a check that tells whether a given Configuration is in night mode.
 */
package com.kuaishou.novel.read.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ConfigurationExtensionsKt {
    @NotNull
    private static final Configuration sysConfiguration;

    static {
        Configuration configuration = Resources.getSystem().getConfiguration();
        Intrinsics.checkNotNullExpressionValue(configuration, "getSystem().configuration");
        sysConfiguration = configuration;
    }

    @NotNull
    public static final Configuration getSysConfiguration() {
        return sysConfiguration;
    }

    public static final boolean isNightMode(@NotNull Configuration configuration) {
        Object result = PatchProxy.applyOneRefs(configuration, null, ConfigurationExtensionsKt.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Intrinsics.checkNotNullParameter(configuration, "<this>");
        // Only the night bits of uiMode are compared, so the UI type bits have no effect;
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both give false.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
