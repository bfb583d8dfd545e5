/*
 * Declares the view side of the danmaku engine: the Android view, its controller, time sync
 * through seekTo and updateTime, alpha, delay, visibility and a listener. DanmakuViewDefaults
 * supplies the Kotlin default argument for seekTo from a mask.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuListener;

public interface DanmakuView {
  @NotNull
  View getView();

  @NotNull
  DanmakuDisplay getController();

  void seekTo(long time, boolean playAfterSeek);

  void updateTime(long time, boolean isPlaying);

  void setAlpha(float alpha);

  void setDelay(long delayMillis);

  void setViewVisible(boolean visible);

  void setViewListener(
      @Nullable DanmakuListener listener
  );

  // Applies Kotlin default arguments selected by the mask bits.
  final class DanmakuViewDefaults {
    public static void seekToWithDefaults(DanmakuView instance, long time, boolean playAfterSeek, int mask, Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: seekTo");
      } else {
        // Bit 2 stands for playAfterSeek, so when it is set the seek does not start playback; a
        // non-null marker is refused above.
        if ((mask & 2) != 0) {
          playAfterSeek = false;
        }

        instance.seekTo(time, playAfterSeek);
      }
    }
  }
}
