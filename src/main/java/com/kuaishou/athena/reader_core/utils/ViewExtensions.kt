@file:JvmName("ReaderViewExtensions")

package com.kuaishou.athena.reader_core.utils

import android.view.View
import android.view.ViewGroup

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and keeps its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Hides the view and gives up its space. */
fun View.gone() {
    visibility = View.GONE
}

/** This many dp in pixels, rounded, at the reader's screen density (DensityUtil.dip2px). */
fun Int.dpToPx(): Int = DensityUtil.dip2px(toFloat())

/** This many dp in pixels, rounded (the reader's views size themselves with it). */
@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = dp.dpToPx()

/** This many dp in pixels, rounded, as a float size (paint sizes, paddings). */
fun dpToPx(dp: Float): Float = DensityUtil.dip2px(dp).toFloat()

/** Sets the view's margins (px) where its layout params take margins. */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(left, top, right, bottom)
        layoutParams = it
    }
}
