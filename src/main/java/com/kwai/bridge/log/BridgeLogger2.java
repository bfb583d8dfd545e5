/*
 * Takes a non-null tag and content plus an optional throwable.
 */
package com.kwai.bridge.log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BridgeLogger2 {
    void i(@NotNull String TAG,
            @NotNull String content, @Nullable Throwable tr);
}
