/*
 * Builder that creates a scroll view, hands it together with the caller's init block to the
 * container's addChild, and returns nothing. A PatchProxy hit ends the call before any view is
 * created.
 */
package com.kwai.kcmp.core.views.kcmp.scroll;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * KCMPScrollView 相关的构造方法
 */
public final class KCMPScrollViewKt {
    /**
     * 构造 KCMPScrollView 组件
     * @param initBlock 初始化回调
     */
    public static final void KCMPScrollView(@NotNull ViewContainer<?, ?> viewContainer, @NotNull Function1<? super KCMPScrollView, Unit> initBlock) {
        if (PatchProxy.applyVoidTwoRefs(viewContainer, initBlock, null, KCMPScrollViewKt.class, "1")) {
            return;
        }
        // The name <this> marks the container as the receiver in Kotlin extension syntax.
        Intrinsics.checkNotNullParameter(viewContainer, "<this>");
        Intrinsics.checkNotNullParameter(initBlock, "init");
        // Passing false with mask 1 asks Kotlin's default-argument constructor for the boolean
        // parameter's default value.
        viewContainer.addChild(new KCMPScrollView(false, 1, null), initBlock);
    }
}
