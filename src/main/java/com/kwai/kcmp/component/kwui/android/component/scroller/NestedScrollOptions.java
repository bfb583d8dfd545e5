/*
 * An immutable pair of nested scroll modes, one for each direction, named forward and backward.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller;

import org.jetbrains.annotations.NotNull;

public final class NestedScrollOptions {

  @NotNull
  private final NestedScrollMode backward;
  @NotNull
  private final NestedScrollMode forward;

  @NotNull
  public final NestedScrollMode getBackward() {
    return this.backward;
  }

  @NotNull
  public final NestedScrollMode getForward() {
    return this.forward;
  }

  /**
   * The arguments come forward first, then backward, the reverse of the order in which the fields
   * are declared.
   */
  public NestedScrollOptions(@NotNull NestedScrollMode forward, @NotNull NestedScrollMode backward) {
    super();
    this.forward = forward;
    this.backward = backward;
  }

  /**
   * The no-argument form sets both directions to SELF_ONLY.
   */
  public NestedScrollOptions() {
    this(NestedScrollMode.SELF_ONLY, NestedScrollMode.SELF_ONLY);
  }
}
