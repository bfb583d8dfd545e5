/*
 * Declares the control surface of a danmaku engine: play state, adding or replacing barrages,
 * clearing, click handling and visibility, plus access to its view and controller.
 * DanmakuEngineDefaults fills in Kotlin-style default arguments from a bit mask. Bit 1 stands for
 * the first argument after the instance, bit 2 for the second and bit 4 for the third.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

import java.util.List;

import kotlin.t_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuLayoutListener;
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage;

import callback.Callback2;

public interface DanmakuEngine {
  @NotNull
  DanmakuDisplay getDanmakuController();

  @NotNull
  DanmakuView getDanmakuView();

  boolean isPlaying();

  void resume();

  void pause();

  /**
   * delayMillis and onDanmakuCallback may be null; addDanmakuWithDefaults passes null for either
   * one when its mask bit is set.
   */
  void addDanmaku(
      @NotNull Barrage danmaku,
      @Nullable Long delayMillis,
      @Nullable Callback2<t_2> onDanmakuCallback
  );

  void setDanmakus(@NotNull List<? extends Barrage> danmakuList);

  void clear();

  void setClickListener(
      int source,
      @Nullable DanmakuLayoutListener clickListener
  );

  void resumeClickedDanmaku(boolean shouldResume, @Nullable Barrage danmaku);

  void setVisible(boolean visible);

  // Applies Kotlin default arguments selected by the mask bits.
  final class DanmakuEngineDefaults {
    public static void addDanmakuWithDefaults(
        DanmakuEngine instance,
        Barrage danmaku,
        Long delayMillis,
        Callback2 onDanmakuCallback,
        int mask,
        Object marker) {
      // A non-null marker signals a super call, which this helper refuses.
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: addSelfDanmu");
      } else {
        // Example: mask 6 sets bits 2 and 4, so delayMillis and the callback both become null, and
        // the call goes through with only the barrage.
        if ((mask & 2) != 0) {
          delayMillis = null;
        }

        if ((mask & 4) != 0) {
          onDanmakuCallback = null;
        }

        instance.addDanmaku(danmaku, delayMillis, onDanmakuCallback);
      }
    }

    public static void resumeClickedDanmakuWithDefaults(
        DanmakuEngine instance,
        boolean shouldResume,
        Barrage danmaku,
        int mask,
        Object marker) {
      if (marker != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: resumeClickedDanmaku");
      } else {
        // Bit 1 means shouldResume was left out, so it defaults to true.
        if ((mask & 1) != 0) {
          shouldResume = true;
        }

        if ((mask & 2) != 0) {
          danmaku = null;
        }

        instance.resumeClickedDanmaku(shouldResume, danmaku);
      }
    }
  }
}
