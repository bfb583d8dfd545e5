/*
 * Dialog listener that adds one callback per setting change (alpha, font size, lines, speed) plus
 * onReset to BaseDialogListener.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener;

import com.kwai.theater.component.slide.detail.danmaku.model.DanmuLinesInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuSpeedInfo;
import com.kwai.theater.framework.base.compact.BaseDialogListener;

public interface DanmakuSettingsDialogListener extends BaseDialogListener {
    void onAlphaChange(float alpha);

    void onFontSizeChange(DanmuScaleTextSizeInfo danmuScaleTextSizeInfo);

    void onLinesChange(DanmuLinesInfo danmuLinesInfo);

    /**
     * Delivers every setting in one call. alpha and speed arrive as plain floats and lines as an
     * int, while the individual change callbacks receive info objects instead.
     */
    void onReset(float alpha, float speed, DanmuScaleTextSizeInfo danmuScaleTextSizeInfo, int lines);

    void onSpeedChange(DanmuSpeedInfo danmuSpeedInfo);
}
