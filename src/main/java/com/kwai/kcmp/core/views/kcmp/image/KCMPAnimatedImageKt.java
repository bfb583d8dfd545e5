/*
 * Adds a new KCMPAnimatedImage as a child of the given container and hands the init block to
 * addChild to configure it. Both arguments are null-checked first, and a patched call skips the
 * whole step.
 */
package com.kwai.kcmp.core.views.kcmp.image;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class KCMPAnimatedImageKt {
    public static final void AnimatedImage(@NotNull ViewContainer<?, ?> viewContainer, @NotNull Function1<? super KCMPAnimatedImage, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs(viewContainer, init, null, KCMPAnimatedImageKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        // Each call constructs a fresh KCMPAnimatedImage rather than reusing one.
        viewContainer.addChild(new KCMPAnimatedImage(), init);
    }
}
