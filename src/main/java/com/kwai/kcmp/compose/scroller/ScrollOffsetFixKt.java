/*
 * Extension that appends a FixScrollOffsetElement to a Modifier chain, so the scroll-offset flag
 * reaches the layout node.
 */
package com.kwai.kcmp.compose.scroller;

import com.kwai.kcmp.compose.ui.Modifier;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ScrollOffsetFixKt {
    @NotNull
    public static final Modifier fixScrollOffset(@NotNull Modifier modifier, boolean needFix) {
        Object applyObjectBoolean = PatchProxy.applyObjectBoolean(ScrollOffsetFixKt.class, "1", null, modifier, needFix);
        if (applyObjectBoolean != PatchProxyResult.class) {
            return (Modifier) applyObjectBoolean;
        }
        Intrinsics.p(modifier, "<this>");
        // The element is added after the existing modifiers; its needFix value is passed straight
        // through.
        return modifier.then(new FixScrollOffsetElement(needFix));
    }
}
