/*
 * A layer drawable that reapplies its current bounds and redraws at once whenever a layer inset
 * changes, with no new setBounds call needed.
 */
package com.kwai.theater.component.danmaku.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

internal class DanmakuViewHolderBackgroundDrawable(layers: Array<Drawable?>) :
    LayerDrawable(layers) {
    override fun setLayerInset(index: Int, l: Int, t: Int, r: Int, b: Int) {
        super.setLayerInset(index, l, t, r, b)
        onBoundsChange(bounds)
        invalidateSelf()
    }
}
