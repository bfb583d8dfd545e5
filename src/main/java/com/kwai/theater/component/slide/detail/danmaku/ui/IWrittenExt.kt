/*
 * Extension helpers that build FrameLayout.LayoutParams from dp sizes and change margins on one
 * axis while keeping the other axis's margins as they are.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import com.velbeno.utility.ViewUtil

/**
 * Both dp sizes go through ViewUtil.dip2px with the receiver's context, which is all the receiver
 * is used for; config runs last, so it can override the result.
 */
fun FrameLayout.dpLparams(
    width: Float,
    height: Float,
    config: (FrameLayout.LayoutParams.() -> Unit)? = null
): FrameLayout.LayoutParams {
    return FrameLayout.LayoutParams(
        ViewUtil.dip2px(context, width), ViewUtil.dip2px(context, height)
    ).apply { config?.invoke(this) }
}

fun <T : ViewGroup.MarginLayoutParams> T.marginHorizontal(
    margin: Int
): T {
    // Top and bottom margins are read back unchanged, so only left and right change; the same
    // instance is returned for chaining.
    return this.apply { setMargins(margin, topMargin, margin, bottomMargin) }
}

fun <T : ViewGroup.MarginLayoutParams> T.marginVertical(
    margin: Int
): T {
    return this.apply { setMargins(leftMargin, margin, rightMargin, margin) }
}
