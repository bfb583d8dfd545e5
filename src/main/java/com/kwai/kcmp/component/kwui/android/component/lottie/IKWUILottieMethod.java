/*
 * Commands a Lottie view accepts: play, pause, resume and stop, plus prefetching a list of URLs
 * with the outcome reported through an untyped promise object.
 */
package com.kwai.kcmp.component.kwui.android.component.lottie;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface IKWUILottieMethod {
  void play();

  void pause();

  void resume();

  void stop();

  void prefetchImages(@NotNull List<? extends Object> urls, @NotNull Object promise);
}
