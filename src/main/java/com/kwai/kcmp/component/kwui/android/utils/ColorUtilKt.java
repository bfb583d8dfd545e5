/*
 * Converts a color string to an int color, passing the parsing to ColorParser unless PatchProxy
 * supplies the result.
 */
package com.kwai.kcmp.component.kwui.android.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ColorUtilKt {
    public static final int toColor(@NotNull String colorString) {
        Object result = PatchProxy.applyOneRefs(colorString, (Object) null, ColorUtilKt.class, "1");
        if (result != PatchProxyResult.class) {
            // A proxied result arrives boxed as a Number and is unboxed to the int color.
            return ((Number) result).intValue();
        } else {
            // Throws if colorString is null; the error names the parameter "<this>" because the
            // method is a Kotlin extension on String.
            Intrinsics.checkNotNullParameter(colorString, "<this>");
            return ColorParser.INSTANCE.toColor(colorString);
        }
    }
}
