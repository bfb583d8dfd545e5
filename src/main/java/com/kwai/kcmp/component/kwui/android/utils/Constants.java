/*
 * Collects shared literal values: layout size markers, default transform values, gesture event
 * names, background, border-style and visibility keywords, an animation duration, a pivot point
 * and a view id prefix. All values are static. The private constructor means INSTANCE is the only
 * object that can exist.
 */
package com.kwai.kcmp.component.kwui.android.utils;

import org.jetbrains.annotations.NotNull;

/**
 * Constants 定义组件系统中使用的常量
 */
public final class Constants {
    /**
     * These are negative so they cannot clash with real sizes; -1 and -2 match Android's
     * ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    /**
     * Opacity and scale default to 1, which leaves a view unchanged, while rotation and
     * translation default to 0.
     */
    public static final float DEFAULT_OPACITY = 1.0F;
    public static final float DEFAULT_SCALE = 1.0F;
    public static final float DEFAULT_ROTATION = 0.0F;
    public static final float DEFAULT_TRANSLATION = 0.0F;

    @NotNull
    public static final String EVENT_CLICK = "click";
    @NotNull
    public static final String EVENT_LONG_PRESS = "longPress";
    @NotNull
    public static final String EVENT_PAN = "pan";
    @NotNull
    public static final String EVENT_PINCH = "pinch";

    @NotNull
    public static final String BACKGROUND_TRANSPARENT = "transparent";
    @NotNull
    public static final String BACKGROUND_NONE = "none";
    @NotNull
    public static final String STYLE_SOLID = "solid";
    @NotNull
    public static final String STYLE_DASHED = "dashed";
    @NotNull
    public static final String STYLE_DOTTED = "dotted";

    @NotNull
    public static final String VISIBILITY_VISIBLE = "visible";
    @NotNull
    public static final String VISIBILITY_HIDDEN = "hidden";
    @NotNull
    public static final String VISIBILITY_GONE = "gone";

    public static final long DEFAULT_ANIMATION_DURATION = 300L;
    @NotNull
    public static final String DEFAULT_PIVOT_POINT = "50%";
    @NotNull
    public static final String PREFIX_VIEW_ID = "kcm_view_";

    @NotNull
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }
}
