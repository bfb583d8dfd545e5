/*
 * Resolves link colors, color state lists and tinted drawables. Most paths route a resource id
 * through mapColorRes before ContextCompat resolves it, so in a test group the six
 * default_link_color* ids are swapped for the experiment's ids. Public getters pick a default id,
 * sometimes through DayNightUtil, and hand it to getColor or getColorStateList. Those two return
 * TRANSPARENT or null when the context is null. getStyledColors and getStyledColorStateList read
 * theme attributes and replace only values that equal the stock link color; other configured
 * colors are kept.
 */
package com.velbeno.gifshow.util.linkcolor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.core.content.ContextCompat;

import com.kwai.framework.ui.daynight.DayNightUtil;
import com.kwai.library.widget.daynight.R;

public class LinkColorUtils {

    /**
     * 取默认的深色模式下的链接弹评论文字颜色
     *
     * @param context Context
     * @return 颜色值
     */
    @ColorInt
    public static int getDarkCommentLinkColor(Context context) {
        // DayNightUtil.getDarkCommentValue picks one of the two ids. getColor then maps it, so in
        // a test group this yields the experiment's plain or light color.
        return getColor(context, DayNightUtil.getDarkCommentValue(R.color.default_link_color,
                R.color.default_link_color_light));
    }

    /**
     * 取默认的日间模式下的链接弹评论文字颜色 资源ID
     *
     * @return 颜色值
     */
    @ColorRes
    public static int getDefaultCommentLinkColorResId() {
        // Unlike getDarkCommentLinkColor, this returns the mapped id rather than a resolved color,
        // leaving resolution to the caller's context.
        return mapColorRes(DayNightUtil.getDarkCommentValue(R.color.default_link_color,
                R.color.default_link_color_light));
    }

    /**
     * 取默认的超链接文字颜色 资源ID
     *
     * @return 颜色值
     */
    @ColorRes
    public static int getDefaultLinkColorResId() {
        // In a test group this is whatever getExperimentColorResId returns, e.g.
        // exp_link_color_0055A8 for group 2.
        return mapColorRes(R.color.default_link_color);
    }

    /**
     * 取默认的超链接文字颜色 StateList 资源ID
     *
     * @return 颜色值
     */
    @ColorRes
    public static int getDefaultLinkColorStateResId() {
        // The state list's pressed and normal colors follow the experiment once mapped.
        return mapColorRes(R.color.default_link_color_state);
    }

    /**
     * 取指定日夜间模式下的链接文字颜色 资源ID
     *
     * @return 颜色值
     */
    @ColorRes
    public static int getDayNightColorResId(boolean darkTheme) {
        // default_link_color_dark is not among the ids mapColorRes swaps, so the dark branch
        // always returns it unchanged; only the light branch follows the experiment.
        return mapColorRes(darkTheme ? R.color.default_link_color_dark : R.color.default_link_color_light);
    }

    /**
     * 取默认的超链接文字颜色
     *
     * @param context Context
     * @return 颜色值
     */
    @ColorInt
    public static int getDefaultLinkColor(Context context) {
        return getColor(context, R.color.default_link_color);
    }

    /**
     * 自动适配当前日夜间模式取超链接文字颜色
     *
     * @param context Context
     * @return 颜色值
     */
    @ColorInt
    public static int getDefaultLinkColorWithDayNight(Context context) {
        // The dark id passes through mapColorRes unchanged; only the light id can become an
        // experiment color.
        return getColor(context,
                DayNightUtil.getDayNightTargetValue(R.color.default_link_color_dark, R.color.default_link_color_light));
    }

    /**
     * 取超链接文字颜色
     *
     * @param context Context
     * @return 颜色值
     */
    @ColorInt
    public static int getDefaultLinkColorWithDayNight(Context context, boolean darkTheme) {
        // Same mapping as above, but the caller chooses the mode instead of DayNightUtil.
        return getColor(context, darkTheme ? R.color.default_link_color_dark : R.color.default_link_color_light);
    }

    /**
     * 取按压下的超链接文字颜色
     *
     * @param context Context
     * @return 颜色值
     */
    @ColorInt
    public static int getPressLinkColor(Context context) {
        // Mapped to getExperimentPressColorResId in a test group.
        return getColor(context, R.color.default_link_color_pressed);
    }

    /**
     * 取默认的深色模式下的链接弹评论按压下的文字颜色
     *
     * @param context Context
     * @return 颜色值
     */
    @ColorInt
    public static int getPressCommentLinkColor(Context context) {
        // Each id DayNightUtil can pick here is one that mapColorRes swaps in a test group.
        return getColor(context, DayNightUtil.getDarkCommentValue(R.color.default_link_color_pressed,
                R.color.default_link_color_pressed_light));
    }

    /**
     * 取超链接文字状态颜色
     *
     * @param context Context
     * @return 颜色值
     */
    @Nullable
    public static ColorStateList getLinkColorStateList(Context context) {
        // Null when the context is null; otherwise the mapped state-list resource.
        return getColorStateList(context, R.color.default_link_color_state);
    }

    /**
     * 着色超链接文字Drawable
     *
     * @param context       Context
     * @param drawableResId Drawable - ResId
     * @param tintColor     被着色的颜色值 可通过getDefaultLinkColor 取颜色值
     * @return 着色后的Drawable
     */
    @Nullable
    public static Drawable getLinkTintDrawable(Context context, @DrawableRes int drawableResId,
                                               @ColorInt int tintColor) {
        // A null drawable is returned as is, without tinting.
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable != null) {
            // mutate gives this drawable its own state, so the color filter does not tint other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            // SRC_IN keeps the drawable's alpha shape and paints it entirely with tintColor.
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    /**
     * 着色超链接文字Drawable
     *
     * @param context       Context
     * @param drawableResId Drawable - ResId
     * @return 着色后的Drawable
     */
    @Nullable
    public static Drawable getLinkTintDrawable(Context context, @DrawableRes int drawableResId) {
        // The default tint goes through getDefaultLinkColor, so test groups get the experiment
        // color.
        return getLinkTintDrawable(context, drawableResId, getDefaultLinkColor(context));
    }

    /**
     * 获取样式属性集合中的颜色信息
     * 默认超链接颜色或者是 ColorStateList 都会返回超链接的SateList的默认色值
     *
     * @param context           context
     * @param styledAttrs       样式属性集合
     * @param styledColorAttrId 需要获取的颜色的属性id
     * @return SparseIntArray
     */
    public static SparseIntArray getStyledColors(Context context, @StyleableRes int[] styledAttrs,
                                                 @StyleableRes int... styledColorAttrId) {
        // With no attribute ids, an empty array is returned without touching the theme.
        int styledCount = styledColorAttrId.length;
        SparseIntArray colorGroup = new SparseIntArray(styledCount);
        if (styledCount <= 0) {
            return colorGroup;
        }
        // Only the theme is read, with no AttributeSet. Each styledColorAttrId is an index into
        // styledAttrs, and results are keyed by that same index.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(styledAttrs);
        try {
            @ColorRes int defaultColorStateResId = R.color.default_link_color;
            // Resolved directly, without mapping, so attributes still holding the stock link color
            // can be recognized.
            int defaultLinkColor = ContextCompat.getColor(context, defaultColorStateResId);
            // In the control group mapColorRes returns the same id, so this equals
            // defaultLinkColor and nothing visibly changes.
            int mappedLinkColor = ContextCompat.getColor(context, mapColorRes(defaultColorStateResId));
            for (@StyleableRes int attrId : styledColorAttrId) {
                // A missing attribute reads as 0.
                int styledColor = typedArray.getColor(attrId, 0);
                int resultColor;
                // If an attribute resolves to the same ARGB value as default_link_color, it is
                // replaced by the mapped color; any other value is kept as configured.
                if (styledColor == defaultLinkColor) {
                    // 属性为默认的超链接颜色或者是TextView中TextColor中超链接的颜色都需要使用新的颜色状态配置
                    // 这里还是需要尊重上层UI的设计，如果上层本来配置的不是默认的超链接色，则尊重他本来的颜色配置
                    resultColor = mappedLinkColor;
                } else {
                    resultColor = styledColor;
                }
                // A result of 0 (missing or transparent black) is not stored, so callers see no
                // key for it.
                if (resultColor != 0) {
                    colorGroup.put(attrId, resultColor);
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading a color throws.
            typedArray.recycle();
        }
        return colorGroup;
    }

    /**
     * 获取样式属性集合中的状态颜色信息
     * 默认超链接颜色或者是 ColorStateList 都会返回超链接的SateList的默认色值
     *
     * @param context           context
     * @param styledAttrs       样式属性集合
     * @param styledColorAttrId 需要获取的ColorStateList的属性id
     * @return SparseArray
     */
    public static SparseArray<ColorStateList> getStyledColorStateList(Context context,
                                                                      @StyleableRes int[] styledAttrs,
                                                                      @StyleableRes int... styledColorAttrId) {
        // With no attribute ids, an empty array is returned without reading the theme.
        int styledCount = styledColorAttrId.length;
        SparseArray<ColorStateList> colorStateGroup = new SparseArray<>(styledCount);
        if (styledCount <= 0) {
            return colorStateGroup;
        }
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(styledAttrs);
        try {
            // Only the default colors of the two lists are compared; their per-state colors are
            // not.
            ColorStateList defaultColorStateList =
                    ContextCompat.getColorStateList(context, R.color.default_link_color_state);
            @ColorRes int mappedColorStateResId = mapColorRes(R.color.default_link_color_state);
            for (@StyleableRes int attrId : styledColorAttrId) {
                // Returns null when the attribute is undefined; such entries end up absent from
                // the result.
                ColorStateList styledColorStateList = typedArray.getColorStateList(attrId);
                ColorStateList resultColorStateList;
                // Replacement needs both lists present and equal default colors. Otherwise the
                // styled list, possibly null, is kept.
                if (styledColorStateList != null
                        && defaultColorStateList != null
                        && styledColorStateList.getDefaultColor() == defaultColorStateList.getDefaultColor()) {
                    // 属性为默认的超链接颜色或者是TextView中TextColor中超链接的颜色都需要使用新的颜色状态配置
                    // 这里还是需要尊重上层UI的设计，如果上层本来配置的不是默认的超链接色，则尊重他本来的颜色配置
                    resultColorStateList = ContextCompat.getColorStateList(context, mappedColorStateResId);
                } else {
                    resultColorStateList = styledColorStateList;
                }
                // Null lists and lists whose default color is 0 are left out of the result.
                if (resultColorStateList != null && resultColorStateList.getDefaultColor() != 0) {
                    colorStateGroup.put(attrId, resultColorStateList);
                }
            }
        } finally {
            typedArray.recycle();
        }
        return colorStateGroup;
    }

    /**
     * 通过 colorResId 取颜色
     *
     * @param colorResId colorResId
     * @param context    context
     * @return 颜色值
     */
    @ColorInt
    public static int getColor(Context context, @ColorRes int colorResId) {
        // A null context yields Color.TRANSPARENT (0) instead of reaching ContextCompat.
        if (context == null) {
            return Color.TRANSPARENT;
        }
        // Mapping happens here, so every public getter that delegates to this follows the
        // experiment.
        return ContextCompat.getColor(context, mapColorRes(colorResId));
    }

    /**
     * 通过 colorStateListResId 取ColorStateList
     *
     * @param colorStateListResId colorStateListResId
     * @param context             context
     * @return Nullable ColorStateList {@link ColorStateList}
     */
    @Nullable
    public static ColorStateList getColorStateList(Context context, @ColorRes int colorStateListResId) {
        // A null context yields null, which callers such as getLinkColorStateList pass on.
        if (context == null) {
            return null;
        }
        return ContextCompat.getColorStateList(context, mapColorRes(colorStateListResId));
    }

    /**
     * 颜色资源映射
     *
     * @param colorResId colorResId {@link ColorRes}
     * @return colorResId {@link ColorRes}
     */
    @ColorRes
    private static int mapColorRes(@ColorRes int colorResId) {
        // In the control group ids pass through unchanged, so the default resources are used.
        if (LinkColorExperimentManager.isNotTestGroupEnable()) {
            return colorResId;
        }
        // In a test group only these six ids are replaced. For example, group 2 turns
        // default_link_color_pressed into exp_link_color_pressed_0055A8.
        if (colorResId == R.color.default_link_color_state) {
            return LinkColorExperimentManager.getExperimentColorStateResId();
        } else if (colorResId == R.color.default_link_color) {
            return LinkColorExperimentManager.getExperimentColorResId();
        } else if (colorResId == R.color.default_link_color_pressed) {
            return LinkColorExperimentManager.getExperimentPressColorResId();
        } else if (colorResId == R.color.default_link_color_light) {
            return LinkColorExperimentManager.getExperimentLightColor();
        } else if (colorResId == R.color.default_link_color_pressed_light) {
            return LinkColorExperimentManager.getExperimentLightPressedColor();
        } else if (colorResId == R.color.default_link_color_state_light) {
            return LinkColorExperimentManager.getExperimentLightStateColor();
        }
        // Any other id, including default_link_color_dark, is returned unchanged.
        return colorResId;
    }
}
