/*
 * Abstract prop contract for a Lottie animation: source, inline JSON, resize, progress, loop and
 * auto-play. Each is a getter and setter pair that subclasses back with their own storage.
 * Nullable returns let source, JSON, resize and auto-play stay unset, while loop and progress are
 * primitives and always hold a value.
 */
package com.kwai.kcmp.component.kwui.android.component.lottie;

import android.content.Context;

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class KWUILottieBaseProps extends KWUIBaseProps {
  public @Nullable
  abstract String getSrc();

  public @Nullable
  abstract Resize getResize();

  public abstract float getProgress();

  public @Nullable
  abstract String getJsonString();

  public abstract boolean getLoop();

  public @Nullable
  abstract Boolean getAutoPlay();

  public abstract void setAutoPlay(@Nullable Boolean value);

  public abstract void setJsonString(@Nullable String value);

  public abstract void setLoop(boolean value);

  public abstract void setProgress(float value);

  public abstract void setResize(@Nullable Resize value);

  public abstract void setSrc(@Nullable String value);

  public KWUILottieBaseProps(@NotNull Context context) {
    super(context);
  }
}
