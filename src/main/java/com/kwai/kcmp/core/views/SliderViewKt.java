/*
 * Lets callers add a slider to any view container by creating a new SliderView and giving it, with
 * the caller's init block, to the container's addChild.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SliderViewKt {

    public static final void Slider(@NotNull ViewContainer<?,?> viewContainer, @NotNull Function1<? super SliderView, Unit> init) {
        // If PatchProxy handles the call, no slider is added.
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, SliderViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        viewContainer.addChild(new SliderView(), init);
    }
}
