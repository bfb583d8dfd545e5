/*
 * Adds a SliderPage builder for any ViewContainer: once the container and init block pass the
 * non-null checks, a new SliderPageView is created and handed with init to the container's
 * addChild, unless a PatchProxy patch takes the call over first.
 */
package com.kwai.kcmp.core.views.compose;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/** SliderPage 扩展支持 */
public final class SliderPageViewKt {

    public static final void SliderPage(@NotNull ViewContainer<?, ?> $this$SliderPage, @NotNull Function1<? super SliderPageView, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs($this$SliderPage, init, null, SliderPageViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter($this$SliderPage, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        $this$SliderPage.addChild(new SliderPageView(), init);
    }
}
