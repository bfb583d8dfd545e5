/*
 * Lets callers add a switch to any view container by creating a new SwitchView and passing it,
 * with the caller's init block, to the container's addChild.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SwitchViewKt {

    public static final void Switch(@NotNull ViewContainer<?,?> viewContainer, @NotNull Function1<? super SwitchView, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, SwitchViewKt.class, "1")) {
            return;
        }
        // Null arguments throw here, before the child view is created.
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        viewContainer.addChild(new SwitchView(), init);
    }
}
