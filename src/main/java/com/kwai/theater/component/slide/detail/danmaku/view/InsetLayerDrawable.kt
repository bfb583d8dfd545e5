/*
 * A layer drawable whose setLayerInset reapplies the current bounds and redraws, so inset changes
 * show at once.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

internal class InsetLayerDrawable(layers: Array<Drawable>) : LayerDrawable(layers) {
    override fun setLayerInset(index: Int, l: Int, t: Int, r: Int, b: Int) {
        super.setLayerInset(index, l, t, r, b)
        onBoundsChange(bounds)
        invalidateSelf()
    }
}
