/*
 * Entry point for a container: it checks that both arguments are non-null, then hands the
 * composable content to the container's setContent$compose_release.
 */
package com.kwai.kcmp.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class KCMPContainerKt {
  public static final void setContent(@NotNull KCMPContainer container, @NotNull Function2<? super Composer, ? super Integer, Unit> content) {
    if (PatchProxy.applyVoidTwoRefs(container, content, null, KCMPContainerKt.class, "1")) {
      return;
    }
    Intrinsics.checkNotNullParameter(container, "<this>");
    Intrinsics.checkNotNullParameter(content, "content");
    container.setContent$compose_release(content);
  }
}
