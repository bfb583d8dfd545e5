/*
 * Produces a tinted drawable without changing other drawables that share the original's state.
 */
package com.kuaishou.novel.read.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class TintDrawableHelper {
    /**
     * Takes a fresh instance from the constant state when one exists, then wraps it for
     * DrawableCompat tinting and mutates it so the tint lives in its own state rather than in
     * state shared with other instances from the same resource. Without a constant state the
     * passed drawable itself is wrapped and mutated, so the tint then reaches it.
     */
    private static Drawable getCanTintDrawable(@NonNull Drawable drawable) {
        Object result = PatchProxy.applyOneRefs(drawable, null, TintDrawableHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (Drawable) result;
        }
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            drawable = constantState.newDrawable();
        }
        return DrawableCompat.wrap(drawable).mutate();
    }

    /**
     * The tint is set on the returned drawable, which is a separate instance whenever the argument
     * has a constant state; in that case the argument keeps its look, so callers must use the
     * return value.
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, @ColorInt int tintColor) {
        Object result = PatchProxy.applyObjectInt(TintDrawableHelper.class, "1", null, drawable, tintColor);
        if (result != PatchProxyResult.class) {
            return (Drawable) result;
        }
        Drawable canTintDrawable = getCanTintDrawable(drawable);
        DrawableCompat.setTint(canTintDrawable, tintColor);
        return canTintDrawable;
    }
}
