/*
 * Holds static helpers for drawing and animating a dashed outline: a lazily built Path, dash
 * PathEffects whose phase shifts the pattern along it, and ValueAnimators that push phase values
 * into a PhaseTarget. createPhaseAnimator calls setPhase or setPhaseReverse on the target, through
 * a property name on API 21 and up or through PhaseUpdateListener below it. createSequence chains
 * such animators and reports the end through a callback. The path and resolved colors sit in
 * static fields shared by every caller for the life of the process.
 */
package com.velbeno.gateway.pay.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Build;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import io.reactivex.annotations.NonNull;

import java.lang.ref.WeakReference;

public class LoadingAnimations {
  /**
   * Built on the first getPath call and then handed to every caller as the same instance, so
   * changing it changes it for all of them.
   */
  private static Path cachedPath = null;
  /**
   * Maps a color resource id to its resolved ARGB value; -1 is the lookup default that means "not
   * cached yet".
   */
  private static SparseIntArray colorCache = new SparseIntArray();

  public static int getCachedColor(Context context, @ColorRes int color) {
    // After the first call for an id, the stored value is returned and ContextCompat is skipped,
    // even if a different Context is passed.
    int cachedColor = colorCache.get(color, -1);
    if (cachedColor != -1) {
      return cachedColor;
    }

    cachedColor = ContextCompat.getColor(context, color);
    colorCache.put(color, cachedColor);

    return cachedColor;
  }

  @NonNull
  public static AnimatorSet createSequence(@NonNull final AnimationEndCallback callback, Animator... animators) {
    // Plays the animators one after another. The callback runs from the set's end listener, which
    // AnimatorSet also calls when the set is cancelled.
    AnimatorSet set = new AnimatorSet();
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
          callback.onAnimationEnd(animation);
      }
    });

    set.playSequentially(animators);
    return set;
  }

  @NonNull
  public static ValueAnimator createPhaseAnimator(PhaseTarget pathDashPathEffect, boolean reverse, float... directions) {
    ValueAnimator advanceAnimator;

    // Below API 21 the phase is pushed by an update listener instead of an ObjectAnimator property
    if (Build.VERSION.SDK_INT < 21) {
      advanceAnimator = ValueAnimator.ofFloat(directions);
      advanceAnimator.addUpdateListener(new PhaseUpdateListener(pathDashPathEffect, reverse));
    } else {
      // ObjectAnimator finds setPhaseReverse or setPhase on the target by reflection from this
      // name, which matches the setter PhaseUpdateListener picks on older devices.
      advanceAnimator = ObjectAnimator.ofFloat(pathDashPathEffect, reverse ? "phaseReverse" : "phase", directions);
    }
    // The duration scales with the distance between the first and last values at 533 ms per unit,
    // and the compound assignment truncates it to a long: 0 to 2 gives 1066 ms, 0 to 0.5 gives 266
    // ms, and a single value keeps 533 ms. Middle values are ignored, so 0, 3, 0 gives 0 ms.
    long duration = 533;
    if (directions.length > 1) {
      float diff = Math.abs(directions[0] - directions[directions.length - 1]);
      duration *= diff;
    }

    // Linear interpolation moves the phase at a constant speed across the whole duration.
    advanceAnimator.setInterpolator(new LinearInterpolator());
    advanceAnimator.setDuration(duration);

    return advanceAnimator;
  }

  @NonNull
  public static Path getPath() {
    if (cachedPath == null) {
      cachedPath = buildLoadingPath();
    }
    return cachedPath;
  }

  @NonNull
  public static PathEffect createDashEffect(float dashLength, float phaseStep, boolean reverse) {float phase = phaseStep * dashLength;
    phase = reverse ? -phase : phase;

    return new DashPathEffect(new float[] {dashLength, dashLength}, phase);
  }


  /**
   * Below KitKat attachment can't be queried, so the view is always reported as attached there.
   */
  public static boolean isViewDetached(View view) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      return !view.isAttachedToWindow();
    }
    return false;
  }

  /**
   * Feeds each animated float into the target's phase setter on pre-21 devices. It holds the
   * target weakly so a running animator does not keep it alive, and it skips updates once the
   * target is collected.
   */
  public static class PhaseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private boolean reversed;

    @NonNull
    private WeakReference<PhaseTarget> target;

    public PhaseUpdateListener(@NonNull PhaseTarget target, boolean reversed) {
      this.reversed = reversed;

      this.target = new WeakReference<>(target);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      PhaseTarget target = this.target.get();
      if (target == null) {
        return;
      }

      // The cast holds because createPhaseAnimator only builds this listener on a
      // ValueAnimator.ofFloat.
      float value = (float) animation.getAnimatedValue();
      if (reversed) {
        target.setPhaseReverse(value);
      } else {
        target.setPhase(value);
      }
    }
  }

  /**
   * Traces one lobe to the right of (40, 40) and its mirror image to the left, returning to (40,
   * 40) between them. The zero-length rLineTo calls add no visible segment, and the final moveTo
   * leaves the current point at the start.
   */
  private static Path buildLoadingPath() {
    Path path = new Path();
    path.moveTo(40.0F, 40.0F);
    path.rLineTo(8.201F, -8.201F);
    path.rCubicTo(4.53F, -4.53F, 11.873F, -4.53F, 16.402F, 0.0F);
    path.rLineTo(0.0F, 0.0F);
    path.cubicTo(66.777214F, 33.9732F, 67.999985F, 36.9252F, 68.0F, 40.0F);
    path.rCubicTo(0.0F, 6.405F, -5.193F, 11.598F, -11.598F, 11.598F);
    path.rLineTo(0.0F, 0.0F);
    path.cubicTo(53.327206F, 51.59799F, 50.375202F, 50.375217F, 48.201F, 48.201F);
    path.lineTo(40.0F, 40.0F);
    path.rLineTo(-8.201F, -8.201F);
    path.rCubicTo(-4.53F, -4.53F, -11.873F, -4.53F, -16.402F, 0.0F);
    path.rLineTo(0.0F, 0.0F);
    path.cubicTo(13.222784F, 33.9732F, 12.000012F, 36.925205F, 12.0F, 40.0F);
    path.rCubicTo(0.0F, 6.405F, 5.193F, 11.598F, 11.598F, 11.598F);
    path.rCubicTo(3.076F, 0.0F, 6.026F, -1.222F, 8.201F, -3.397F);
    path.lineTo(40.0F, 40.0F);
    path.close();
    path.moveTo(40.0F, 40.0F);

    return path;
  }
}
