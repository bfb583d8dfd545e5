package com.kwai.theater.component.slide.detail.danmaku.helper;

import com.kwai.robust.PatchProxy;

import cv.f0_2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a disposable to a composite. Both arguments are checked for null first.
 */
public final class DisposableKtKt {
    public static final void plusAssign(@NotNull CompositeDisposable c, @NotNull Disposable d) {
        if (!PatchProxy.applyVoidTwoRefs(c, d, null, DisposableKtKt.class, "1")) {
            f0_2.p(c, "<this>");
            f0_2.p(d, "disposable");
            c.add(d);
        }
    }
}
