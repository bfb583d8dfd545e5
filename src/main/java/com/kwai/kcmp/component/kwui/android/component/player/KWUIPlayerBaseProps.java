/*
 * Abstract prop contract for a player: a list of source strings, an optional manifest rep id,
 * muted and repeat flags, speed, volume and a resize mode. Each is a getter and setter pair that
 * subclasses store themselves. Source and manifest rep id may be null to mean unset, while
 * resizeMode is declared non-null, so a subclass must always have a mode to return.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class KWUIPlayerBaseProps extends KWUIBaseProps {
  public abstract @Nullable
  List<String> getSource();

  public abstract @Nullable
  Integer getManifestRepId();

  public abstract boolean getMuted();

  public abstract boolean getRepeat();

  public abstract float getSpeed();

  public abstract float getVolume();

  public abstract @NotNull
  ResizeMode getResizeMode();

  public abstract void setSource(@Nullable List<String> source);

  public abstract void setManifestRepId(@Nullable Integer manifestRepId);

  public abstract void setMuted(boolean muted);

  public abstract void setRepeat(boolean repeat);

  public abstract void setSpeed(float speed);

  public abstract void setVolume(float volume);

  public abstract void setResizeMode(@NotNull ResizeMode resizeMode);

  public KWUIPlayerBaseProps(@NotNull Context context) {
    super(context);
  }
}
