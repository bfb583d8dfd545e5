/*
 * Declares one hook, afterDraw, that receives a DanmakuStrokeFastTextView instance.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import org.jetbrains.annotations.NotNull;

public interface DanmakuStrokeFastTextViewCallback {
    void afterDraw(@NotNull DanmakuStrokeFastTextView danmakuStrokeFastTextView);
}
