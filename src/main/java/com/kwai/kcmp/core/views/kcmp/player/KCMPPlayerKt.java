/*
 * Adds a new KCMPlayer to the container via addChild, passing init along so the caller configures
 * the child.
 */
package com.kwai.kcmp.core.views.kcmp.player;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KCMPPlayerKt {
    public static final void KCMPlayer(@NotNull ViewContainer<?, ?> viewContainer, @NotNull Function1<? super KCMPlayer, Unit> init) {
        // A true result from PatchProxy means the call was handled elsewhere, so nothing is
        // created or added.
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, KCMPPlayerKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        viewContainer.addChild(new KCMPlayer(), init);
    }
}
