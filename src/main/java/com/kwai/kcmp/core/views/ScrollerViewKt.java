/*
 * Lets callers add a scroller to any view container by building a new ScrollerView and passing it,
 * with the caller's init block, to the container's addChild.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ScrollerViewKt {

    public static final void Scroller(@NotNull ViewContainer<?,?> viewContainer, @NotNull Function1<? super ScrollerView<?, ?>, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, ScrollerViewKt.class, "1")) {
            return;
        }
        // Both arguments must be non-null, and these checks throw before anything is added.
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        viewContainer.addChild(new ScrollerView(), init);
    }
}
