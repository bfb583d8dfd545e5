/*
 * Press events. Press records where the press happened as a long, and Release and Cancel each keep
 * the Press they end, which is checked for null on construction. The constructor of Press is
 * private and is reached through a public overload that ignores its DefaultConstructorMarker
 * argument.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.internal.StabilityInferred;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface PressInteraction extends Interaction {

  @StabilityInferred(parameters = 1)
  public final class Press implements PressInteraction {
    public static final int $stable = 0;
    /**
     * Written only by the constructor. It stays 0 when the PatchProxy check below returns true and
     * skips the assignment.
     */
    private long pressPosition;

    private Press(long pressPosition) {
      if (PatchProxy.applyVoidLong(Press.class, "1", this, pressPosition)) {
        return;
      }
      this.pressPosition = pressPosition;
    }

    public Press(long pressPosition, DefaultConstructorMarker defaultConstructorMarker) {
      this(pressPosition);
    }

    /**
     * Returns the raw long given at construction, unconverted.
     */
    public final long getPressPosition_4qJ5eR4() {
      return this.pressPosition;
    }
  }

  @StabilityInferred(parameters = 1)
  final class Release implements PressInteraction {
    public static final int $stable = 0;
    @NotNull
    private final Press press;

    public Release(@NotNull Press press) {
      Intrinsics.checkNotNullParameter(press, "press");
      this.press = press;
    }

    @NotNull
    public final Press getPress() {
      return this.press;
    }
  }

  @StabilityInferred(parameters = 1)
  final class Cancel implements PressInteraction {
    public static final int $stable = 0;
    @NotNull
    private final Press press;

    public Cancel(@NotNull Press press) {
      Intrinsics.checkNotNullParameter(press, "press");
      this.press = press;
    }

    @NotNull
    public final Press getPress() {
      return this.press;
    }
  }
}
