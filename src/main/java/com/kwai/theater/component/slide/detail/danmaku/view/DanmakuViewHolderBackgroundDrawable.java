/*
 * A LayerDrawable whose setLayerInset takes effect at once: after the stock call it re-runs
 * onBoundsChange with the current bounds, so the layer bounds are recomputed without a size
 * change, and invalidateSelf then requests a redraw.
 */
package com.kwai.theater.component.slide.detail.danmaku.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

public final class DanmakuViewHolderBackgroundDrawable extends LayerDrawable {
    public DanmakuViewHolderBackgroundDrawable(@NotNull Drawable[] layers) {
        super(layers);
    }

    @Override // android.graphics.drawable.LayerDrawable
    public void setLayerInset(int index, int l, int t, int r, int b) {
        // A true PatchProxy result skips the override entirely.
        if (PatchProxy.isSupport(DanmakuViewHolderBackgroundDrawable.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(index), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)}, this, DanmakuViewHolderBackgroundDrawable.class, "1")) {
            return;
        }
        super.setLayerInset(index, l, t, r, b);
        onBoundsChange(getBounds());
        invalidateSelf();
    }
}
