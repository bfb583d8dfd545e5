/*
 * Builder that creates a swiper view and passes it, with the caller's init block, to the
 * container's addChild. A PatchProxy hit returns before any view is made.
 */
package com.kwai.kcmp.core.views.kcmp.swiper;

import kotlin.jvm.functions.Function1;

import com.kwai.kcmp.core.base.ViewContainer;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * KCMPSwiper 组件的构造方法
 */
public final class KCMPSwiperViewKt {
    /**
     * 创建一个KCMPSwiperView
     * @param container ViewContainer
     * @param init KCMPSwiperView 的初始化
     */
    public static final void KCMPSwiper(@NotNull ViewContainer<?, ?> container, @NotNull Function1<? super KCMPSwiperView, Unit> init) {
        if (PatchProxy.applyVoidTwoRefs(container, init, null, KCMPSwiperViewKt.class, "1")) {
            return;
        }
        // The name <this> marks the container as the receiver in Kotlin extension syntax.
        Intrinsics.checkNotNullParameter(container, "<this>");
        Intrinsics.checkNotNullParameter(init, "init");
        // A new swiper view is created on each call, and the init block is handed over as is.
        container.addChild(new KCMPSwiperView(), init);
    }
}
