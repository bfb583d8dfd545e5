/*
 * Callback that receives the rectangle laid out for a barrage; the barrage and its view may be
 * null, the rectangle may not.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener;

import android.graphics.Rect;
import android.view.View;

import com.kwai.theater.component.slide.detail.danmaku.model.Barrage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DanmakuLayoutListener {
    void
    onLayout(@Nullable Barrage barrage,
      @NotNull Rect rect,
      @Nullable View view);
}
