/*
 * Abstracts a danmaku text element so callers can show or hide it, change its text and color, and
 * read its alpha and Context.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui;

import android.content.Context;

import androidx.annotation.ColorInt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DanmakuTextController {

    void setVisible(boolean visible);

    void setTextColor(@ColorInt int color);

    void setText(@Nullable CharSequence text);

    float getAlpha();

    @NotNull Context getContext();
}
