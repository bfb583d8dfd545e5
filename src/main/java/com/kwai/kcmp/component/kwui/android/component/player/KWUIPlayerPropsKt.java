/*
 * Converts an integer code into a ResizeMode: 0 gives STRETCH, 1 gives CONTAIN and 2 gives COVER.
 * Any other value throws a checked Exception, which the catch block rethrows through sneakyThrow
 * so the method needs no throws clause. A PatchProxy result that differs from the PatchProxyResult
 * class replaces the whole mapping.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KWUIPlayerPropsKt {

    @NotNull
    public static final ResizeMode toResizeMode(int i) {
        try {
            Object applyInt = PatchProxy.applyInt(KWUIPlayerPropsKt.class, "1", null, i);
            if (applyInt != PatchProxyResult.class) {
                return (ResizeMode) applyInt;
            }
            if (i == 0) {
                return ResizeMode.STRETCH;
            }
            if (i == 1) {
                return ResizeMode.CONTAIN;
            }
            if (i == 2) {
                return ResizeMode.COVER;
            }
            throw new Exception("invalid scale Type");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
