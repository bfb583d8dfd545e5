/*
 * Layer drawable that repositions its layers as soon as an inset changes.
 */
package com.kwai.theater.component.slide.detail.danmaku.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

internal class DanmakuViewHolderBackgroundDrawable(layers: Array<Drawable>) : LayerDrawable(layers) {

    override fun setLayerInset(index: Int, l: Int, t: Int, r: Int, b: Int) {
        super.setLayerInset(index, l, t, r, b)
        // Reapplying the current bounds lays out the layers with the new inset before the redraw
        // request.
        onBoundsChange(bounds)
        invalidateSelf()
    }
}
