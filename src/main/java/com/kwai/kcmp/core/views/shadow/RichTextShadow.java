/*
 * Shadow for a rich-text view that forwards a values string to the inherited setProp only when it
 * differs from the last string sent, remembering that string in lastValues.
 */
package com.kwai.kcmp.core.views.shadow;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RichTextShadow extends TextShadow {

    @Nullable
    private String lastValues;

    public RichTextShadow(@NotNull String pagerId, int shadowId, @NotNull String viewName) {
        super(pagerId, shadowId, viewName);
    }

    public final void setValuesProp(@NotNull String values) {
        // When the patch proxy reports it handled the call, the method returns without touching
        // any state.
        if (PatchProxy.applyVoidOneRefs(values, this, RichTextShadow.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(values, "values");
        // The first call always goes through because lastValues starts null and values is
        // non-null.
        if (Intrinsics.areEqual(this.lastValues, values)) {
            return;
        }
        setProp("values", values);
        // The value is recorded only after setProp, so the cache reflects what was actually sent.
        this.lastValues = values;
    }
}
