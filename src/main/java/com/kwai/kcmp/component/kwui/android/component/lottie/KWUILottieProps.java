/*
 * Concrete Lottie props that hold the source, loop flag, progress, a running flag and a list of
 * command strings. Progress passes through MathUtils.coerceIn with bounds 0.0F and 1.0F before it
 * is stored, while source and loop are stored as given. The command list is created once in the
 * constructor and getCommands returns that same object, so every caller adds to and removes from
 * one shared list.
 */
package com.kwai.kcmp.component.kwui.android.component.lottie;

import android.content.Context;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.LinkedList;

import kotlin.NotImplementedError;

import lv.MathUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KWUILottieProps extends KWUILottieBaseProps {
  private @Nullable
  String _src;
  private boolean _loop;
  private float _progress;
  /**
   * Final and non-null: one list serves this props object for its whole lifetime.
   */
  @NotNull
  private final LinkedList<String> commands;
  private boolean isRunning;

  @Override
  @Nullable
  public Boolean getAutoPlay() {
    Object result = PatchProxy.apply(this, KWUILottieProps.class, "1");
    if (result == PatchProxyResult.class) {
      throw new NotImplementedError(
          "An operation is not implemented: " + "Not yet implemented"); /* TODO: Implement */
    }
    return (Boolean) result;
  }

  @Override
  @Nullable
  public String getJsonString() {
    Object result = PatchProxy.apply(this, KWUILottieProps.class, "2");
    if (result == PatchProxyResult.class) {
      throw new NotImplementedError(
          "An operation is not implemented: " + "Not yet implemented"); /* TODO: Implement */
    }
    return (String) result;
  }

  @Override
  public boolean getLoop() {
    return this._loop;
  }

  @Override
  @Nullable
  public Resize getResize() {
    Object result = PatchProxy.apply(this, KWUILottieProps.class, "3");
    if (result == PatchProxyResult.class) {
      throw new NotImplementedError(
          "An operation is not implemented: " + "Not yet implemented"); /* TODO: Implement */
    }
    return (Resize) result;
  }

  @Override
  public float getProgress() {
    return this._progress;
  }

  @Override
  @Nullable
  public String getSrc() {
    return this._src;
  }

  @Override
  public void setAutoPlay(@Nullable Boolean value) {
  }

  @Override
  public void setJsonString(@Nullable String value) {
  }

  @Override
  public void setLoop(boolean value) {
    this._loop = value;
  }

  @Override
  public void setResize(@Nullable Resize value) {
  }

  @Override
  public void setProgress(float value) {
    // A true PatchProxy result skips the store and leaves the previous progress in place.
    if (PatchProxy.applyVoidFloat(KWUILottieProps.class, "4", this, value)) {
      return;
    }
    this._progress = MathUtils.coerceIn(value, 0.0F, 1.0F);
  }

  @Override
  public void setSrc(@Nullable String value) {
    // Stored without checks; passing null clears the source.
    this._src = value;
  }

  @NotNull
  public final LinkedList<String> getCommands() {
    return this.commands;
  }

  public final boolean isRunning() {
    return this.isRunning;
  }

  public final void setRunning(boolean isRunning) {
    this.isRunning = isRunning;
  }

  public KWUILottieProps(@NotNull Context context) {
    super(context);
    // The list is created here, so getCommands never returns null, even before any command is
    // added.
    this.commands = new LinkedList();
  }
}
