/*
 * Keeps one process-wide registry from a Class to the object registered for it. Callers register a
 * delegate once and later look it up by the same Class. A lookup before any registration returns
 * null.
 */
package com.kuaishou.athena.reader_core.delegate;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReaderConfig {
    @NotNull
    public static final ReaderConfig INSTANCE = new ReaderConfig();

    @NotNull
    private static final Map<Class<?>, Object> mDelegateMap = new LinkedHashMap();

    private ReaderConfig() {
    }

    @Nullable
    public final <T> T getDelegate(@NotNull Class<T> delegateClass) {
        // When PatchProxy returns anything but the PatchProxyResult.class sentinel, that value is
        // returned in place of the map lookup.
        Object applyOneRefs = PatchProxy.applyOneRefs(delegateClass, this, ReaderConfig.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (T) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(delegateClass, "delegateClass");
        Object obj = mDelegateMap.get(delegateClass);
        if (obj == null) {
            return null;
        }
        // The cast is unchecked, but registerDelegate's signature only lets a T be stored under
        // Class<T>.
        return (T) obj;
    }

    public final <T> void registerDelegate(@NotNull Class<T> delegateClass, @Nullable T t) {
        if (PatchProxy.applyVoidTwoRefs(delegateClass, t, this, ReaderConfig.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(delegateClass, "delegateClass");
        Map<Class<?>, Object> map = mDelegateMap;
        // A null delegate throws here despite the Nullable mark, so an entry can be replaced but
        // never cleared through this method.
        Intrinsics.checkNotNull(t);
        map.put(delegateClass, t);
    }
}
