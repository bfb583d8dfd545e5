/*
 * Adds a new KCMPDialog to the given container and passes init along to addChild, unless a hot
 * patch replaces the whole call. The container's null check names it "<this>", the receiver label
 * Kotlin uses for extension functions.
 */
package com.kwai.kcmp.core.views.kcmp.dialog;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KCMPDialogKt {
    public static final void KCMPDialog(@NotNull ViewContainer<?, ?> container, @NotNull Function1<? super KCMPDialog, Unit> init) {
        // Hot-patch hook: a patched implementation replaces the whole call.
        if (PatchProxy.applyVoidTwoRefs(container, init, null, KCMPDialogKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(container, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        container.addChild(new KCMPDialog(), init);
    }
}
