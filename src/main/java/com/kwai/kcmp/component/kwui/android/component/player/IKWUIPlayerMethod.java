/*
 * Commands a player view accepts: play, pause, stop, seeking to a position given as a double, and
 * a query that returns the current PlayerState.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import org.jetbrains.annotations.NotNull;

public interface IKWUIPlayerMethod {
  void play();

  void pause();

  void stop();

  void seekTo(double position);

  @NotNull
  PlayerState playerState();
}
