/*
 * Callback contract for animation lifecycle events; only onAnimationLoaded carries data, a flag
 * saying whether loading succeeded.
 */
package com.kwai.kcmp.component.kwui.android.component.lottie;

public interface IKWUILottieEventEmitter {
  void onAnimationStart();

  void onAnimationEnd();

  void onAnimationCancel();

  void onAnimationRepeat();

  void onAnimationLoaded(boolean success);
}
