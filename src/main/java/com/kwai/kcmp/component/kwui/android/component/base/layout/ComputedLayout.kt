/*
 * Holds a node's resolved position and size as immutable Float values.
 */
package com.kwai.kcmp.component.kwui.android.component.base.layout

data class ComputedLayout(
  val left: Float,
  val top: Float,
  val width: Float,
  val height: Float
)
