/*
 * Turns animation lifecycle callbacks into named events sent through the base KWUIEventEmitter,
 * which is bound to the owning KWUILottieProps at construction. Each callback first asks
 * PatchProxy whether to skip its body, then emits an event named after the callback. Only
 * onAnimationLoaded sends a payload, the boxed success flag; the others send null.
 */
package com.kwai.kcmp.component.kwui.android.component.lottie;

import android.annotation.SuppressLint;

import com.kwai.kcmp.component.kwui.android.component.base.event.KWUIEventEmitter;
import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

@SuppressLint({"LongLogTag"})
public final class KWUILottieEventEmitter extends KWUIEventEmitter implements IKWUILottieEventEmitter {

  @NotNull
  public static final Companion Companion = new Companion();

  @NotNull
  private static final String TAG = "KWUILottieEventEmitter";

  @Override
  public void onAnimationStart() {
    // A true result from PatchProxy means the call was already handled there, so no event is
    // emitted; the other callbacks follow the same pattern with their own key strings.
    if (PatchProxy.applyVoid(this, KWUILottieEventEmitter.class, "1")) {
      return;
    }
    emit("onAnimationStart", null);
  }

  @Override
  public void onAnimationEnd() {
    if (PatchProxy.applyVoid(this, KWUILottieEventEmitter.class, "2")) {
      return;
    }
    emit("onAnimationEnd", null);
  }

  @Override
  public void onAnimationCancel() {
    if (PatchProxy.applyVoid(this, KWUILottieEventEmitter.class, "3")) {
      return;
    }
    emit("onAnimationCancel", null);
  }

  @Override
  public void onAnimationRepeat() {
    if (PatchProxy.applyVoid(this, KWUILottieEventEmitter.class, "4")) {
      return;
    }
    emit("onAnimationRepeat", null);
  }

  @Override
  public void onAnimationLoaded(boolean success) {
    if (PatchProxy.applyVoidBoolean(KWUILottieEventEmitter.class, "5", this, success)) {
      return;
    }
    // The flag is boxed to fit the object payload that emit takes; for example, a failed load
    // emits onAnimationLoaded with Boolean.FALSE.
    emit("onAnimationLoaded", Boolean.valueOf(success));
  }

  public KWUILottieEventEmitter(@NotNull KWUILottieProps ownerProps) {
    super(ownerProps);
  }

  public static final class Companion {
    private Companion() {
    }
  }
}
