/*
 * Builds a filled rounded-rectangle background with a 4dp radius on every corner, colored from the
 * given string via StringUtil.getSafeColor with a default color string.
 */
package com.kwai.theater.component.base.widget.tag

import android.content.Context
import android.graphics.drawable.GradientDrawable

import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.ViewUtils

class TubeItemLeftTopTagDrawable(context: Context, colorStr: String) : GradientDrawable() {
    init {
        shape = RECTANGLE
        val radius = ViewUtils.dip2px(context, 4f).toFloat()
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so all corners get the same radius.
        cornerRadii = floatArrayOf(
            radius, radius,
            radius, radius,
            radius, radius,
            radius, radius
        )
        setColor(StringUtil.getSafeColor(colorStr, "#4D000000"))
    }
}
