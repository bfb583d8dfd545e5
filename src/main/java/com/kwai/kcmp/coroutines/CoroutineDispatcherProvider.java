/*
 * Maps a pager id to a coroutine dispatcher; getImmediate returns a companion provider, which may
 * be the same instance.
 */
package com.kwai.kcmp.coroutines;

import com.kwai.kcmp.core.base.IPagerId;

import kotlinx.coroutines.CoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public interface CoroutineDispatcherProvider {

    @NotNull
    public CoroutineDispatcher get(@NotNull IPagerId pagerId);

    @NotNull
    public CoroutineDispatcherProvider getImmediate();
}
