/*
 * Adds a Disposable to a CompositeDisposable after rejecting null for either argument, so callers
 * collect subscriptions in one call; the body is skipped when PatchProxy handles the call.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public final class DisposableKtKt {
    public static final void plusAssign(@NotNull CompositeDisposable c, @NotNull Disposable d) {
        if (!PatchProxy.applyVoidTwoRefs(c, d, null, DisposableKtKt.class, "1")) {
            Intrinsics.checkNotNullParameter(c, "<this>");
            Intrinsics.checkNotNullParameter(d, "disposable");
            c.add(d);
        }
    }
}
