/*
 * Holds four integer edge insets and reports whether all of them are zero.
 */
package com.kwai.kcmp.core.render.android.expand.component.image

data class Insets(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    val isZero: Boolean
        get() = left == 0 && top == 0 && right == 0 && bottom == 0
}
