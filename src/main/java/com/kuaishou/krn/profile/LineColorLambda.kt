/*
 * Supplies a fixed palette of eight colors, unless PatchProxy returns its own list.
 */
package com.kuaishou.krn.profile

import android.graphics.Color
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object LineColorLambda : () -> List<Int> {
  override fun invoke(): List<Int> {
    val patch = PatchProxy.apply(this, LineColorLambda::class.java, "1")
    if (patch != PatchProxyResult::class.java) {
      return patch as List<Int>
    }
    // The order never changes, so index i maps to the same color on every call.
    return listOf(
      Color.BLACK, Color.BLUE, Color.CYAN, Color.RED,
      Color.MAGENTA, Color.GREEN, Color.YELLOW, Color.WHITE
    )
  }
}
