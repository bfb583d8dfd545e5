/*
 * Answers typed configuration lookups for an IConfigService caller by reading SdkConfigManager's
 * stored config and passing the caller's default along with the key. Every getter first offers the
 * call to PatchProxy. Any result other than the PatchProxyResult.class sentinel is returned as is,
 * and the stored config is not read. The Kotlin Intrinsics null checks run only after that step,
 * so a null key fails only when the proxy does not answer. The class holds no state of its own.
 */
package com.kwai.theater.component.kmp.config;

import com.kwai.kmp.sdk.service.config.IConfigService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KMPConfigService implements IConfigService {
    @Override
    public boolean getBoolForKey(@NotNull String key, boolean defaultValue) {
        // The proxy hands back a boxed Boolean, which is unboxed only when the result is not the
        // sentinel.
        Object result = PatchProxy.applyObjectBoolean(KMPConfigService.class, "1", this, key, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // The key is checked only after the proxy step, so a null key throws here rather than
        // reaching SdkConfigManager.
        Intrinsics.checkNotNullParameter(key, "key");
        return SdkConfigManager.getBooleanConfigFromSp(key, defaultValue);
    }

    @Override
    public double getDoubleForKey(@NotNull String key, double defaultValue) {
        // Unlike most getters here, this one asks isSupport first and only then boxes defaultValue
        // for applyTwoRefs, so no Double is allocated when isSupport is false.
        if (PatchProxy.isSupport(KMPConfigService.class)) {
            Object result = PatchProxy.applyTwoRefs(key, Double.valueOf(defaultValue), this, KMPConfigService.class, "4");
            if (result != PatchProxyResult.class) {
                // The proxy result is read through Number, so any numeric box is accepted and
                // converted; for example, an Integer 3 becomes 3.0.
                return ((Number) result).doubleValue();
            }
        }
        Intrinsics.checkNotNullParameter(key, "key");
        return SdkConfigManager.getDoubleConfigFromSp(key, defaultValue);
    }

    @Override
    public float getFloatForKey(@NotNull String key, float defaultValue) {
        Object result = PatchProxy.applyObjectFloat(KMPConfigService.class, "3", this, key, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        Intrinsics.checkNotNullParameter(key, "key");
        return SdkConfigManager.getFloatConfigFromSp(key, defaultValue);
    }

    @Override
    public int getIntForKey(@NotNull String key, int defaultValue) {
        Object result = PatchProxy.applyObjectInt(KMPConfigService.class, "2", this, key, defaultValue);
        if (result != PatchProxyResult.class) {
            // The result is read through Number.intValue, so a proxied Double is narrowed by
            // Java's usual rules; for example, 3.9 becomes 3.
            return ((Number) result).intValue();
        }
        Intrinsics.checkNotNullParameter(key, "key");
        return SdkConfigManager.getIntConfigFromSp(key, defaultValue);
    }

    @Override
    @NotNull
    public String getJsonStringForKey(@NotNull String key, @NotNull String defaultValue) {
        Object result = PatchProxy.applyTwoRefs(key, defaultValue, this, KMPConfigService.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        // Both arguments are checked because the result must satisfy a @NotNull contract.
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        String jsonStringConfigFromSp = SdkConfigManager.getJsonStringConfigFromSp(key, defaultValue);
        // A null from getJsonStringConfigFromSp throws here instead of leaking through the
        // @NotNull return type. The string is returned as read, not parsed as JSON.
        Intrinsics.checkNotNullExpressionValue(jsonStringConfigFromSp, "getJsonStringConfigFromSp(key, defaultValue)");
        return jsonStringConfigFromSp;
    }

    @Override
    public long getLongForKey(@NotNull String key, long defaultValue) {
        Object result = PatchProxy.applyObjectLong(KMPConfigService.class, "5", this, key, defaultValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        Intrinsics.checkNotNullParameter(key, "key");
        return SdkConfigManager.getLongConfigFromSp(key, defaultValue);
    }

    @Override
    @Nullable
    public Object getObjectForKey(@NotNull String key) {
        // The proxy result is returned without a cast. A null from the proxy counts as an answer
        // because it is not the sentinel.
        Object result = PatchProxy.applyOneRefs(key, this, KMPConfigService.class, "8");
        if (result != PatchProxyResult.class) {
            return result;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        // Unlike the other getters, this lookup is guarded: any Throwable from SdkConfigManager is
        // reported through ServiceProvider and turned into null. Callers therefore see the same
        // null for a failure as for a null lookup.
        try {
            return SdkConfigManager.getObjectConfigFromSp(key, null);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
            return null;
        }
    }

    @Override
    @NotNull
    public String getStringForKey(@NotNull String key, @NotNull String defaultValue) {
        Object result = PatchProxy.applyTwoRefs(key, defaultValue, this, KMPConfigService.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
        // This follows the same shape as the JSON getter but reads the plain string store, and a
        // null read throws at the next check.
        String stringConfigFromSp = SdkConfigManager.getStringConfigFromSp(key, defaultValue);
        Intrinsics.checkNotNullExpressionValue(stringConfigFromSp, "getStringConfigFromSp(key, defaultValue)");
        return stringConfigFromSp;
    }
}
