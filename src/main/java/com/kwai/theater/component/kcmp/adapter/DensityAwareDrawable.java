/*
 * Wraps another drawable so that its reported intrinsic size is converted from pixels to
 * density-independent units, while DrawableWrapper still does the drawing. The density is read
 * once from the context's display metrics in the constructor and used by both size getters.
 */
package com.kwai.theater.component.kcmp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import androidx.annotation.RequiresApi;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * Wraps a drawable and reports its intrinsic size divided by the screen density.
 */
@RequiresApi(api = 23)
public class DensityAwareDrawable extends DrawableWrapper {
    /**
     * Screen density factor, e.g. 3.0 on a screen with 3 px per dp; stays 0 if the constructor
     * returned early through the patch check.
     */
    private float density;

    public DensityAwareDrawable(Context context, Drawable drawable) {
        super(drawable);
        if (PatchProxy.applyVoidTwoRefs(context, drawable, this, DensityAwareDrawable.class, "1")) {
            return;
        }
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public Drawable getOriginalDrawable() {
        Object result = PatchProxy.apply(this, DensityAwareDrawable.class, "2");
        if (result != PatchProxyResult.class) {
            return (Drawable) result;
        }
        // The drawable passed to the constructor, unless it was later replaced through
        // setDrawable.
        return getDrawable();
    }

    @Override
    public int getIntrinsicWidth() {
        Object result = PatchProxy.apply(this, DensityAwareDrawable.class, "3");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Divides as a float, then truncates toward zero: 301 px at density 3.0 gives 100.33,
        // which is returned as 100.
        return (int) (((float) super.getIntrinsicWidth()) / this.density);
    }

    @Override
    public int getIntrinsicHeight() {
        Object result = PatchProxy.apply(this, DensityAwareDrawable.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Same conversion as the width; a wrapped drawable that reports -1 for no intrinsic height
        // yields 0 here at densities above 1.
        return (int) (((float) super.getIntrinsicHeight()) / this.density);
    }
}
