/*
 * Default start coordinates and edge margins for a pendant; a caller can override each one through
 * the constructor.
 */
package com.kwai.theater.component.base.widget.pendant

data class PendantConfig(
    val initY: Float = 120f,
    val initX: Float = 12f,
    val leftRestriction: Float = 12f,
    val rightRestriction: Float = 12f,
    val topRestriction: Float = 25f,
    val bottomRestriction: Float = 58f,
)
