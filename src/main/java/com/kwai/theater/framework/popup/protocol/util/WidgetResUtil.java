/*
 * Reads colors, dimensions and drawables from a Context's resources, reports whether a view or the
 * default locale lays out right to left, and rebuilds a color with a new alpha. Each resource and
 * direction method first asks PatchProxy for a replacement result. It returns that result when it
 * is anything other than PatchProxyResult.class, and only otherwise checks its argument and reads
 * the real value. The class holds no state, so the methods can be called in any order.
 */
package com.kwai.theater.framework.popup.protocol.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class WidgetResUtil {

    /**
     * Single instance behind a private constructor; every method is static and needs no instance.
     */
    @NotNull
    public static final WidgetResUtil INSTANCE = new WidgetResUtil();

    private WidgetResUtil() {
    }

    @JvmStatic
    @ColorInt
    public static final int color(@NotNull Context context, @ColorRes int id) {
        // The string key identifies this method to PatchProxy; a replacement result is unboxed
        // from Number and skips the resource lookup entirely.
        Object result = PatchProxy.applyObjectInt(WidgetResUtil.class, "1", null, context, id);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Fails with an exception naming the parameter when context is null, before any resource
        // is touched.
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getResources().getColor(id);
    }

    @JvmStatic
    public static final float dimen(@NotNull Context context, @DimenRes int id) {
        Object result = PatchProxy.applyObjectInt(WidgetResUtil.class, "2", null, context, id);
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        // getDimension returns the unrounded scaled float, while dimenPixelSize below rounds to
        // whole pixels.
        return context.getResources().getDimension(id);
    }

    @JvmStatic
    public static final int dimenPixelSize(@NotNull Context context, @DimenRes int id) {
        Object result = PatchProxy.applyObjectInt(WidgetResUtil.class, "4", null, context, id);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getResources().getDimensionPixelSize(id);
    }

    @JvmStatic
    @NotNull
    public static final Drawable drawable(@NotNull Context context, @DrawableRes int id) {
        Object result = PatchProxy.applyObjectInt(WidgetResUtil.class, "3", null, context, id);
        if (result != PatchProxyResult.class) {
            return (Drawable) result;
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Drawable drawable = context.getResources().getDrawable(id);
        // Fails with an exception carrying this message if the resources return null, so this
        // @NotNull method never hands null to callers.
        Intrinsics.checkNotNullExpressionValue(drawable, "context.resources.getDrawable(drawableId)");
        return drawable;
    }

    @JvmStatic
    public static final boolean isRtl(@NotNull View view) {
        Object result = PatchProxy.applyOneRefs(view, null, WidgetResUtil.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        Intrinsics.checkNotNullParameter(view, "view");
        // 1 is View.LAYOUT_DIRECTION_RTL; the view's resolved direction can differ from the
        // default locale that isRtlByLocale checks.
        return 1 == view.getLayoutDirection();
    }

    @JvmStatic
    public static final boolean isRtlByLocale() {
        Object result = PatchProxy.apply(null, WidgetResUtil.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Depends only on the process default locale, not on any view or its layoutDirection.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    // Replaces the alpha byte of the color with the given 0..1 alpha
    @JvmStatic
    public static final int colorWithAlpha(float alpha, @ColorInt int color) {
        // Alpha is scaled to 0..255 and rounded by adding 0.5 before truncating, then shifted into
        // the top byte, while 16777215 keeps only the RGB bytes; e.g. alpha 0.5 gives 128, so
        // 0xFF336699 becomes 0x80336699.
        return ((int) ((alpha * 255.0f) + 0.5f) << 24) | (16777215 & color);
    }
}
