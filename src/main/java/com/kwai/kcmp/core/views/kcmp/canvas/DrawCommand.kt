/*
 * Holds one canvas draw instruction: a method name and a params string, empty by default.
 */
package com.kwai.kcmp.core.views.kcmp.canvas

data class DrawCommand(
  val  method: String,
  val params: String= ""
)
