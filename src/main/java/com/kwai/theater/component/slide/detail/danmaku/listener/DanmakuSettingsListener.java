/*
 * Receives changes made in the danmaku settings dialog, on top of the dialog callbacks it extends:
 * text scale, text size, opacity, speed and line count, each with its value object.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.framework.base.compact.DialogCallback;

public interface DanmakuSettingsListener extends DialogCallback {
    /**
     * Carries both the old and new scale plus the int progress, so a listener can compare them.
     */
    void onTextScaleChanged(float oldValue, float newValue, DanmuScaleTextSizeInfo textSizeInfo, int progress);

    void onTextSizeChanged(DanmuScaleTextSizeInfo textSizeInfo);

    void onOpacityChanged(float opacity);

    void onSpeedChanged(DanmuSpeedInfo danmuSpeedInfo);

    void onLinesChanged(DanmuLinesInfo danmuLinesInfo);
}
