/*
 * Layout-param helpers that build FrameLayout params from dp sizes and set equal margins on one
 * axis.
 */
package com.kwai.theater.component.danmaku.ui

import android.view.ViewGroup
import android.widget.FrameLayout
import com.velbeno.utility.ViewUtil

internal fun FrameLayout.dpLparams(width: Float, height: Float, init: (FrameLayout.LayoutParams.() -> Unit)? = null) = FrameLayout.LayoutParams(ViewUtil.dip2px(context, width), ViewUtil.dip2px(context, height)).apply {
    if (init != null) {
        //apply内可以直接this点出属性或方法
        this.init()   //这里init为函数变量，需要使用invoke调用，这里使用kotlin的简写
    }
}

/**
 * For example, with top 4 and bottom 6, marginHorizontal(10) gives margins 10, 4, 10, 6, and apply
 * returns the same params for chaining.
 */
internal fun <T : ViewGroup.MarginLayoutParams> T.marginHorizontal(margin: Int) = apply { setMargins(margin, topMargin, margin, bottomMargin) }

internal fun <T : ViewGroup.MarginLayoutParams> T.marginVertical(margin: Int) = apply { setMargins(leftMargin, margin, rightMargin, margin) }
