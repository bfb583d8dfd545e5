/*
 * Lets callers add a safe-area view to any view container by creating a fresh SafeAreaView and
 * handing it, with the caller's init block, to the container's addChild.
 */
package com.kwai.kcmp.core.views;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class SafeAreaViewKt {

    public static final void SafeArea(@NotNull ViewContainer<?,?> viewContainer, @NotNull Function1<? super SafeAreaView, Unit> init) {
        // When PatchProxy reports that it handled the call, nothing is added to the container.
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, SafeAreaViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        viewContainer.addChild(new SafeAreaView(), init);
    }
}
