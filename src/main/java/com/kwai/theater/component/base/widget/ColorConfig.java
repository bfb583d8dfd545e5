/*
 * Mutable holder for one ARGB color int that starts at a fixed opaque default and can be
 * overwritten through the public field; getColor returns whatever was last assigned.
 */
package com.kwai.theater.component.base.widget;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public final class ColorConfig {
    @ColorInt
    public static final int DEFAULT_COLOR = Color.parseColor("#FFFE3666");

    @ColorInt
    public int color = DEFAULT_COLOR;

    public int getColor() {
        return color;
    }
}
