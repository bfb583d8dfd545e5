package com.kwai.theater.component.slide.detail.danmaku.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.kwai.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

/**
 * A layer drawable whose inset changes take effect immediately.
 */
public final class DanmakuViewHolderBackgroundDrawable extends LayerDrawable {
    public DanmakuViewHolderBackgroundDrawable(@NotNull Drawable[] layers) {
        super(layers);
    }

    @Override // android.graphics.drawable.LayerDrawable
    public void setLayerInset(int i, int i2, int i3, int i4, int i5) {
        if (PatchProxy.isSupport(DanmakuViewHolderBackgroundDrawable.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5)}, this, DanmakuViewHolderBackgroundDrawable.class, "1")) {
            return;
        }
        // Reapplies the current bounds so the layers are positioned with the new inset, then
        // redraws.
        super.setLayerInset(i, i2, i3, i4, i5);
        onBoundsChange(getBounds());
        invalidateSelf();
    }
}
