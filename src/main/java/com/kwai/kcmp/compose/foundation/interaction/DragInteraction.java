/*
 * Drag events as three final classes. Start marks the beginning of a drag, and Stop and Cancel
 * each hold the Start instance they close, so a collector can pair the end of a drag with its
 * beginning. Start has no fields and does not override equals, so its instances compare by
 * identity.
 */
package com.kwai.kcmp.compose.foundation.interaction;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public interface DragInteraction extends Interaction {

  @StabilityInferred(parameters = 1)
  final class Start implements DragInteraction {
    public static final int $stable = 0;

  }

  @StabilityInferred(parameters = 1)
  final class Stop implements DragInteraction {
    public static final int $stable = 0;
    @NotNull
    private final Start start;

    /**
     * A null start fails the check below before the field is set.
     */
    public Stop(@NotNull Start start) {
      Intrinsics.checkNotNullParameter(start, "start");
      this.start = start;
    }

    @NotNull
    public final Start getStart() {
      return this.start;
    }
  }

  @StabilityInferred(parameters = 1)
  final class Cancel implements DragInteraction {
    public static final int $stable = 0;
    @NotNull
    private final Start start;

    public Cancel(@NotNull Start start) {
      Intrinsics.checkNotNullParameter(start, "start");
      this.start = start;
    }

    @NotNull
    public final Start getStart() {
      return this.start;
    }
  }
}
