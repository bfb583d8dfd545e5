/*
 * Layout-param helpers that build FrameLayout params sized from dip values and set symmetric
 * horizontal margins.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import com.velbeno.utility.ViewUtil

fun FrameLayout.createLayoutParams(
    width: Float,
    height: Float,
    block: (FrameLayout.LayoutParams.() -> Unit)? = null
): FrameLayout.LayoutParams {
    val lparams = FrameLayout.LayoutParams(
        ViewUtil.dip2px(context, width),
        ViewUtil.dip2px(context, height)
    )
    block?.invoke(lparams)
    return lparams
}

/**
 * Sets the left and right margins to the same value, keeps the top and bottom margins, and returns
 * the receiver for chaining.
 */
fun <T : ViewGroup.MarginLayoutParams> T.setHorizontalMargin(margin: Int): T {
    setMargins(margin, topMargin, margin, bottomMargin)
    return this
}
