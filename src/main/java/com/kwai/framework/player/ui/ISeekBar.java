/*
 * Abstracts a seek bar with primary and secondary progress, a maximum, thumb styling and several
 * change listeners, and can expose the underlying AbsSeekBar widget.
 */
package com.kwai.framework.player.ui;

import android.graphics.drawable.Drawable;
import android.widget.AbsSeekBar;

import androidx.annotation.Nullable;

public interface ISeekBar {

  void setMaxProgress(int maxProgress);

  int getMaxProgress();

  void setProgress(int progress);

  int getProgress();

  void setSecondaryProgress(int progress);

  int getSecondaryProgress();

  void addOnSeekBarChangedListener(OnSeekBarChangedListener seekBarChangedListener);

  void setThumbDrawable(@Nullable Drawable thumb);

  void setSeekBarStatePressed(boolean seekBarStatePressed);

  void setProgressWidth(int width);

  /**
   * Nullable, so callers must handle a seek bar that is not backed by an AbsSeekBar.
   */
  @Nullable
  AbsSeekBar getSeekBar();

  void removeOnSeekBarChangeListener(
      OnSeekBarChangedListener seekBarChangedListener);

  /**
   * Each callback receives the ISeekBar itself together with the progress value.
   */
  interface OnSeekBarChangedListener {
    void onStartTrackingTouch(ISeekBar seekBar, int progress);

    void onProgressChanged(ISeekBar seekBar, int progress, boolean fromUser);

    void onStopTrackingTouch(ISeekBar seekBar, int progress);
  }
}
