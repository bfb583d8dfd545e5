/*
 * Common view of a danmaku text widget. It lets callers read and style text, paint, colour, shadow
 * and stroke without knowing which concrete view is underneath. In both implementations here,
 * setEnabledStroke does nothing unless isStrokeTextView is true.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui;

import android.content.Context;
import android.text.TextPaint;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DanmakuTextViewInterface {
    @NotNull
    Context getContext();

    @NotNull
    TextPaint getPaint();

    @Nullable
    CharSequence getText();

    float getTextSize();

    boolean isStrokeTextView();

    /**
     * The width is measured with the widget's own paint, as both implementations here do.
     */
    float measureText(@NotNull String text);

    void setEnabledStroke(boolean enabled);

    void setShadowLayer(float radius, float dx, float dy, int color);

    void setText(@Nullable CharSequence text);

    void setTextColor(@ColorInt int color);
}
