@file:JvmName("ReaderViewExtensions")

package com.kuaishou.athena.reader_core.utils

import android.view.View

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** Hides the view and keeps its space. */
fun View.invisible() {
    visibility = View.INVISIBLE
}

/** This many dp in pixels, rounded, at the reader's screen density (DensityUtil.dip2px). */
fun Int.dpToPx(): Int = DensityUtil.dip2px(toFloat())
