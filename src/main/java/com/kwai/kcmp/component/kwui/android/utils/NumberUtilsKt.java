/*
 * Converts a value already held as a number to a float, unless PatchProxy supplies the result.
 */
package com.kwai.kcmp.component.kwui.android.utils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NumberUtilsKt {
    public static final float toNumberFloat(@NotNull Object value) {
        Object result = PatchProxy.applyOneRefs(value, (Object) null, NumberUtilsKt.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        } else {
            Intrinsics.checkNotNullParameter(value, "<this>");
            // Any Number subtype works: Integer 3 becomes 3.0f, and Double 0.1 is narrowed to the
            // nearest float. A non-Number, such as the String "3", throws ClassCastException
            // instead of being parsed.
            return ((Number) value).floatValue();
        }
    }
}
