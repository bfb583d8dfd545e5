/*
 * Hover events: Exit carries the Enter it ends. Enter declares no fields, so only identity tells
 * its instances apart, and that is how an Exit is tied to its own Enter.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface HoverInteraction extends Interaction {

  @StabilityInferred(parameters = 1)
  final class Enter implements HoverInteraction {
    public static final int $stable = 0;
    }

  @StabilityInferred(parameters = 1)
  final class Exit implements HoverInteraction {
    public static final int $stable = 0;
    @NotNull
    private final Enter enter;

    public Exit(@NotNull Enter enter) {
      Intrinsics.checkNotNullParameter(enter, "enter");
      this.enter = enter;
    }

    @NotNull
    public final Enter getEnter() {
      return this.enter;
    }
  }
}
