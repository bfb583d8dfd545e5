/*
 * Mutable event carrying whether a tip is shown, an int tipTime, and two required strings, preTime
 * and preTip. Unlike the other events here, every field can be reassigned through setters after
 * construction. Null is rejected for both strings, both by the constructor and by their setters.
 */
package com.kwai.theater.component.slide.detail.event.iaa;

import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class EpisodeLockTipEvent {

  @NotNull private String preTime;

  @NotNull private String preTip;

  private boolean show;
  private int tipTime;

  public EpisodeLockTipEvent(boolean show, int tipTime, @NotNull String preTime, @NotNull String preTip) {
    Intrinsics.checkNotNullParameter(preTime, "preTime");
    Intrinsics.checkNotNullParameter(preTip, "preTip");
    this.show = show;
    this.tipTime = tipTime;
    this.preTime = preTime;
    this.preTip = preTip;
  }

  @NotNull
  public final String getPreTime() {
    return this.preTime;
  }

  @NotNull
  public final String getPreTip() {
    return this.preTip;
  }

  public final boolean getShow() {
    return this.show;
  }

  public final int getTipTime() {
    return this.tipTime;
  }

  public final void setPreTime(@NotNull String preTime) {
    // A true proxy result skips both the null check and the assignment, so the old value stays;
    // setPreTip behaves the same way.
    if (PatchProxy.applyVoidOneRefs(preTime, this, EpisodeLockTipEvent.class, "1")) {
      return;
    }
    Intrinsics.checkNotNullParameter(preTime, "<set-?>");
    this.preTime = preTime;
  }

  public final void setPreTip(@NotNull String preTip) {
    if (PatchProxy.applyVoidOneRefs(preTip, this, EpisodeLockTipEvent.class, "2")) {
      return;
    }
    Intrinsics.checkNotNullParameter(preTip, "<set-?>");
    this.preTip = preTip;
  }

  public final void setShow(boolean show) {
    this.show = show;
  }

  public final void setTipTime(int tipTime) {
    this.tipTime = tipTime;
  }
}
