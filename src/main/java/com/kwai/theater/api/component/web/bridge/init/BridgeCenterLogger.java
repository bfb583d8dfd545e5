/*
 * Adapts the bridge library's Logger interface to the app's own util Logger. Each of the five
 * levels (verbose, debug, info, warn and error) forwards the tag, message and throwable unchanged
 * to Logger.e, so every bridge log line lands at error level. The fully qualified name is needed
 * because the interface being implemented is also called Logger.
 */
package com.kwai.theater.api.component.web.bridge.init;

import com.kwai.bridge.log.Logger;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BridgeCenterLogger implements Logger {
    @Override
    public void v(@NotNull String logTag, @NotNull String logFormat, @Nullable Throwable tr) {
        // A handled PatchProxy call skips the forward; the string argument passed to the proxy
        // differs for each of the five methods.
        if (PatchProxy.applyVoidThreeRefs(logTag, logFormat, tr, this, BridgeCenterLogger.class, "4")) {
            return;
        }
        // Verbose messages also go out at error level, so filtering by level will not hide them.
        com.kwai.theater.api.core.util.Logger.e(logTag, logFormat, tr);
    }

    @Override
    public void e(@NotNull String logTag, @NotNull String logFormat, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(logTag, logFormat, tr, this, BridgeCenterLogger.class, "2")) {
            return;
        }
        com.kwai.theater.api.core.util.Logger.e(logTag, logFormat, tr);
    }

    @Override
    public void d(@NotNull String logTag, @NotNull String logFormat, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(logTag, logFormat, tr, this, BridgeCenterLogger.class, "1")) {
            return;
        }
        com.kwai.theater.api.core.util.Logger.e(logTag, logFormat, tr);
    }

    @Override
    public void i(@NotNull String logTag, @NotNull String logFormat, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(logTag, logFormat, tr, this, BridgeCenterLogger.class, "3")) {
            return;
        }
        com.kwai.theater.api.core.util.Logger.e(logTag, logFormat, tr);
    }

    @Override
    public void w(@NotNull String logTag, @NotNull String logFormat, @Nullable Throwable tr) {
        if (PatchProxy.applyVoidThreeRefs(logTag, logFormat, tr, this, BridgeCenterLogger.class, "5")) {
            return;
        }
        com.kwai.theater.api.core.util.Logger.e(logTag, logFormat, tr);
    }
}
