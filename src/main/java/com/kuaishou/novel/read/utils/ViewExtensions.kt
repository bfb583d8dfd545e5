package com.kuaishou.novel.read.utils

import android.view.View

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
