/*
 * Serves key-value calls by forwarding each read, write and removal to KvUtils under a
 * caller-given file name, using the host Context from ServiceProvider. Each method first offers
 * the call to PatchProxy and returns that answer, or stops for void methods, when the proxy
 * handles it. When the host Context is null, reads return the caller's default, and writes and
 * removals do nothing. clear is the one method that needs no Context. This class keeps no state;
 * values live in KvUtils storage per file and key.
 */
package com.kwai.theater.component.kmp.kv;

import android.content.Context;

import com.kwai.kmp.sdk.service.kv.IKvService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KMPKvService implements IKvService {
    @Override
    public void clear(@NotNull String fileName) {
        // clear skips the host Context lookup entirely, so it runs even when no Context is
        // available, unlike every other method here.
        if (PatchProxy.applyVoidOneRefs(fileName, this, KMPKvService.class, "12")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        KvUtils.clear(fileName);
    }

    @Override
    public boolean getBoolean(@NotNull String fileName, @NotNull String key, boolean defValue) {
        Object result = PatchProxy.applyObjectObjectBoolean(KMPKvService.class, "8", this, fileName, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        // The Context is fetched on every call rather than cached, so one that becomes available
        // later is picked up. While it is null, defValue comes back unchanged; for example,
        // getBoolean(f, k, true) returns true.
        Context hostContext = ServiceProvider.getHostContext();
        return hostContext == null ? defValue : KvUtils.getBoolean(hostContext, fileName, key, defValue);
    }

    @Override
    public float getFloat(@NotNull String fileName, @NotNull String key, float defValue) {
        // Both float methods ask isSupport first and box the float for the three-reference proxy
        // call only when it returns true. The int, long and boolean methods use dedicated
        // primitive proxy calls with no such check.
        if (PatchProxy.isSupport(KMPKvService.class)) {
            Object result = PatchProxy.applyThreeRefs(fileName, key, Float.valueOf(defValue), this, KMPKvService.class, "10");
            if (result != PatchProxyResult.class) {
                // The result is read through Number, so a proxied Double 2.5 becomes 2.5f and a
                // proxied Integer 2 becomes 2.0f.
                return ((Number) result).floatValue();
            }
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        return hostContext == null ? defValue : KvUtils.getFloat(hostContext, fileName, key, defValue);
    }

    @Override
    public int getInt(@NotNull String fileName, @NotNull String key, int defValue) {
        Object result = PatchProxy.applyObjectObjectInt(KMPKvService.class, "4", this, fileName, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        // With no Context, the default is returned without touching storage, so a read made before
        // the host is ready looks the same as a missing key.
        return hostContext == null ? defValue : KvUtils.getInt(hostContext, fileName, key, defValue);
    }

    @Override
    public long getLong(@NotNull String fileName, @NotNull String key, long defValue) {
        Object result = PatchProxy.applyObjectObjectLong(KMPKvService.class, "6", this, fileName, key, defValue);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        return hostContext == null ? defValue : KvUtils.getLong(hostContext, fileName, key, defValue);
    }

    @Override
    @NotNull
    public String getString(@NotNull String fileName, @NotNull String key, @NotNull String defValue) {
        // The proxy answer is cast to String and returned without the null checks below.
        Object result = PatchProxy.applyThreeRefs(fileName, key, defValue, this, KMPKvService.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        // defValue is checked too because it can itself be the return value, as on the
        // null-Context path just below.
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        Context hostContext = ServiceProvider.getHostContext();
        if (hostContext == null) {
            return defValue;
        }
        String string = KvUtils.getString(hostContext, fileName, key, defValue);
        // A null from KvUtils.getString throws here, keeping null out of the @NotNull result.
        Intrinsics.checkNotNullExpressionValue(string, "getString(context, fileName, key, defValue)");
        return string;
    }

    @Override
    public void putBoolean(@NotNull String fileName, @NotNull String key, boolean value) {
        // A true result from the proxy means the write was handled there, and KvUtils is not
        // called.
        if (PatchProxy.applyVoidObjectObjectBoolean(KMPKvService.class, "7", this, fileName, key, value)) {
            return;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        // Without a Context the write is dropped with no error or report, so callers get no sign
        // that the value was not stored.
        if (hostContext == null) {
            return;
        }
        KvUtils.putBoolean(hostContext, fileName, key, value);
    }

    @Override
    public void putFloat(@NotNull String fileName, @NotNull String key, float value) {
        // The && order matters: applyVoidThreeRefs, and the boxing of value, run only when
        // isSupport is true.
        if (PatchProxy.isSupport(KMPKvService.class) && PatchProxy.applyVoidThreeRefs(fileName, key, Float.valueOf(value), this, KMPKvService.class, "9")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        if (hostContext == null) {
            return;
        }
        KvUtils.putFloat(hostContext, fileName, key, value);
    }

    @Override
    public void putInt(@NotNull String fileName, @NotNull String key, int value) {
        if (PatchProxy.applyVoidObjectObjectInt(KMPKvService.class, "3", this, fileName, key, value)) {
            return;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        if (hostContext == null) {
            return;
        }
        KvUtils.putInt(hostContext, fileName, key, value);
    }

    @Override
    public void putLong(@NotNull String fileName, @NotNull String key, long value) {
        if (PatchProxy.applyVoidObjectObjectLong(KMPKvService.class, "5", this, fileName, key, value)) {
            return;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        if (hostContext == null) {
            return;
        }
        KvUtils.putLong(hostContext, fileName, key, value);
    }

    @Override
    public void putString(@NotNull String fileName, @NotNull String key, @NotNull String value) {
        if (PatchProxy.applyVoidThreeRefs(fileName, key, value, this, KMPKvService.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        // All three arguments are checked here because putString is the only writer whose value is
        // a reference type.
        Intrinsics.checkNotNullParameter(value, "value");
        Context hostContext = ServiceProvider.getHostContext();
        if (hostContext == null) {
            return;
        }
        KvUtils.putString(hostContext, fileName, key, value);
    }

    @Override
    public void remove(@NotNull String fileName, @NotNull String key) {
        if (PatchProxy.applyVoidTwoRefs(fileName, key, this, KMPKvService.class, "11")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(key, "key");
        Context hostContext = ServiceProvider.getHostContext();
        // remove behaves like the write methods: with no Context nothing is removed and the call
        // returns quietly.
        if (hostContext == null) {
            return;
        }
        KvUtils.remove(hostContext, fileName, key);
    }
}
