/*
 * Provides key-event modifier extensions. Both functions first consult PatchProxy and return any
 * non-sentinel result. Otherwise they check that the modifier and the callback are non-null and
 * return the same Modifier. The callback is neither stored nor called here.
 */
package com.kwai.kcmp.compose.ui.input.key;

import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KeyInputModifierKt {
    @NotNull
    public static final Modifier onKeyEvent(@NotNull Modifier modifier, @NotNull Function1<? super KeyEvent, Boolean> onKeyEvent) {
        Object param = PatchProxy.applyTwoRefs(modifier, onKeyEvent, null, KeyInputModifierKt.class, "1");
        if (param != PatchProxyResult.class) {
            return (Modifier) param;
        }
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(onKeyEvent, "onKeyEvent");
        // The same instance is returned, so adding this call to a modifier chain leaves the chain
        // unchanged.
        return modifier;
    }

    @NotNull
    public static final Modifier onPreviewKeyEvent(@NotNull Modifier modifier, @NotNull Function1<? super KeyEvent, Boolean> onPreviewKeyEvent) {
        Object param = PatchProxy.applyTwoRefs(modifier, onPreviewKeyEvent, null, KeyInputModifierKt.class, "2");
        if (param != PatchProxyResult.class) {
            return (Modifier) param;
        }
        Intrinsics.checkNotNullParameter(modifier, "<this>");
        Intrinsics.checkNotNullParameter(onPreviewKeyEvent, "onPreviewKeyEvent");
        // The same as onKeyEvent: the callback is only null-checked and the modifier is returned
        // as it came in.
        return modifier;
    }
}
