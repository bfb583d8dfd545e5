/*
 * Stores the single callback that a scroll picker runs when a drag ends; the callback takes a
 * String and an Integer. It is set through dragEndEvent or setDragEndEvent and read back through
 * getDragEndEvent, which fails if nothing has been set.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function2;

import com.kwai.kcmp.core.base.ComposeEvent;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ScrollPickerEvent
        extends ComposeEvent {

    /**
     * This field is public and starts unset, so reading it through the getter before any
     * assignment throws instead of returning null.
     */
    public Function2<? super String, ? super Integer, Unit> dragEndEvent;

    public final void dragEndEvent(@NotNull Function2<? super String, ? super Integer, Unit> fn) {
        if (PatchProxy.applyVoidOneRefs(fn, this, ScrollPickerEvent.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(fn, "event");
        // Routes through the setter, so the same null check and PatchProxy hook apply as for a
        // direct set.
        setDragEndEvent(fn);
    }

    @NotNull
    public final Function2<String, Integer, Unit> getDragEndEvent() {
        Object apply = PatchProxy.apply(this, ScrollPickerEvent.class, "1");
        if (apply != PatchProxyResult.class) {
            return (Function2) apply;
        }
        Function2<? super String, ? super Integer, Unit> fn = this.dragEndEvent;
        if (fn != null) {
            return (Function2<String, Integer, Unit>) fn;
        }
        // Throws Kotlin's UninitializedPropertyAccessException, so the return below is never
        // reached on this path.
        Intrinsics.throwUninitializedPropertyAccessException("dragEndEvent");
        return null;
    }

    public final void setDragEndEvent(@NotNull Function2<? super String, ? super Integer, Unit> function2) {
        if (PatchProxy.applyVoidOneRefs(function2, this, ScrollPickerEvent.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(function2, "<set-?>");
        this.dragEndEvent = function2;
    }
}
