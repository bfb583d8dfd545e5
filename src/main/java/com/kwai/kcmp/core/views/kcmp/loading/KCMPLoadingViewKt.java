/*
 * Adds a new KCMPLoadingView to the given container and passes the init block to addChild to
 * configure it, after null-checking both arguments. A patched call returns before anything is
 * added.
 */
package com.kwai.kcmp.core.views.kcmp.loading;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KCMPLoadingViewKt {
    public static final void TKLoading(@NotNull ViewContainer<?, ?> viewContainer, @NotNull Function1<? super KCMPLoadingView, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, KCMPLoadingViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        // Each call constructs a fresh KCMPLoadingView for the container.
        viewContainer.addChild(new KCMPLoadingView(), init);
    }
}
