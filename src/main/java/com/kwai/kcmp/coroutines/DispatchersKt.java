/*
 * Exposes a version string and a getKuikly extension on CoroutineDispatchers that returns a
 * provider of KuiklyDispatcher instances keyed by pager id. The outer provider builds dispatchers
 * with a false flag; its getImmediate yields a second provider that passes true and returns itself
 * from getImmediate. Every get call creates a new dispatcher, with no caching. Each entry point
 * first asks the patch proxy and returns its result whenever that is not the PatchProxyResult
 * class sentinel.
 */
package com.kwai.kcmp.coroutines;

import com.kwai.kcmp.core.base.IPagerId;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

import dispatch.CoroutineDispatchers;

public final class DispatchersKt {
    @NotNull
    private static final String KUIKLY_VERSION = "1.1.0";

    @NotNull
    public static final String getKUIKLY_VERSION() {
        return KUIKLY_VERSION;
    }

    @NotNull
    public static final CoroutineDispatcherProvider getKuikly(@NotNull CoroutineDispatchers $this$kuikly) {
        Object applyOneRefs = PatchProxy.applyOneRefs($this$kuikly, (Object) null, DispatchersKt.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (CoroutineDispatcherProvider) applyOneRefs;
        }
        // The receiver is only null-checked; the returned provider never reads it.
        Intrinsics.checkNotNullParameter($this$kuikly, "<this>");
        // Each getKuikly call returns a distinct anonymous provider object.
        return new CoroutineDispatcherProvider() {

            @Override
            @NotNull
            public CoroutineDispatcher get(@NotNull IPagerId key) {
                Object applyOneRefs = PatchProxy.applyOneRefs(key, this, getClass(), "2");
                if (applyOneRefs != PatchProxyResult.class) {
                    return (CoroutineDispatcher) applyOneRefs;
                }
                Intrinsics.checkNotNullParameter(key, "key");
                return new KuiklyDispatcher(key, false);
            }

            @Override
            @NotNull
            public CoroutineDispatcherProvider getImmediate() {
                Object apply = PatchProxy.apply(this, getClass(), "1");
                if (apply != PatchProxyResult.class) {
                    return (CoroutineDispatcherProvider) apply;
                }
                // A new immediate provider is built on every call rather than reused.
                return new CoroutineDispatcherProvider() {

                    @Override
                    @NotNull
                    public CoroutineDispatcher get(@NotNull IPagerId key) {
                        Object applyOneRefs = PatchProxy.applyOneRefs(key, this, getClass(), "1");
                        if (applyOneRefs != PatchProxyResult.class) {
                            return (CoroutineDispatcher) applyOneRefs;
                        }
                        Intrinsics.checkNotNullParameter(key, "key");
                        return new KuiklyDispatcher(key, true);
                    }

                    @Override
                    @NotNull
                    public CoroutineDispatcherProvider getImmediate() {
                        // Returning itself keeps further getImmediate calls on the true-flag
                        // provider.
                        return this;
                    }
                };
            }
        };
    }
}
