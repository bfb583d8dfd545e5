/*
 * Adds a Button builder for any ViewContainer: after checking that the container and init block
 * are non-null, it creates a new ButtonView and passes it with init to the container's addChild.
 */
package com.kwai.kcmp.core.views.compose;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/** ButtonView 扩展方法支持 */
public final class ButtonViewKt {

    public static final void Button(@NotNull ViewContainer<?, ?> $this$Button, @NotNull Function1<? super ButtonView, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs($this$Button, init, null, ButtonViewKt.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter($this$Button, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        $this$Button.addChild(new ButtonView(), init);
    }
}
