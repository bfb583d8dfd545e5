/*
 * An immutable pair of float coordinates for one point.
 */
package com.kwai.kcmp.compose.foundation.kcmp.curvecanvas

data class PointModel(
    val x: Float,
    val y: Float
)
