/*
 * Holds a gradient angle and its colors, each paired with a float.
 */
package com.kwai.kcmp.component.kwui.android.component.base

data class LinearGradient(
    val angle: Float,
    val colors: List<Pair<Int, Float>>
)
