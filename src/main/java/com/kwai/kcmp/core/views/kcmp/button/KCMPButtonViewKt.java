/*
 * Adds a KCMPButton builder for any ViewContainer: once the container and init block pass the
 * non-null checks, a new KCMPButtonView is created and handed with init to the container's
 * addChild.
 */
package com.kwai.kcmp.core.views.kcmp.button;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class KCMPButtonViewKt {

    public static final void KCMPButton(@NotNull ViewContainer<?, ?> $this$KCMPButton, @NotNull Function1<? super KCMPButtonView, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs($this$KCMPButton, init, null, KCMPButtonViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter($this$KCMPButton, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        $this$KCMPButton.addChild(new KCMPButtonView(), init);
    }
}
