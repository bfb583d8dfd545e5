/*
 * Focus events: Unfocus keeps the exact Focus instance it ends. Focus has no fields and does not
 * override equals, so matching the two relies on object identity.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface FocusInteraction extends Interaction {

  @StabilityInferred(parameters = 1)
  final class Focus implements FocusInteraction {
    public static final int $stable = 0;
    }

  @StabilityInferred(parameters = 1)
  final class Unfocus implements FocusInteraction {
    public static final int $stable = 0;
    @NotNull
    private final Focus focus;

    /**
     * A null focus fails the check below before anything is stored.
     */
    public Unfocus(@NotNull Focus focus) {
      Intrinsics.checkNotNullParameter(focus, "focus");
      this.focus = focus;
    }

    @NotNull
    public final Focus getFocus() {
      return this.focus;
    }
  }
}
