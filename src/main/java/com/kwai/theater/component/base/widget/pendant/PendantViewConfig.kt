/*
 * Holds a pendant's starting offset in dp and its four restriction values for positioning.
 */
package com.kwai.theater.component.base.widget.pendant

data class PendantViewConfig(
    val initY: Float = 120f,
    val initX: Float = 12f,
    val leftRestriction: Float = 12f,
    val rightRestriction: Float = 12f,
    val topRestriction: Float = 25f,
    val bottomRestriction: Float = 58f
)
