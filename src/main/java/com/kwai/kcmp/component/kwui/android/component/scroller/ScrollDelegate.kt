/*
 * Implementers must supply scrollTo, while onEndDrag defaults to doing nothing.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller

interface ScrollDelegate {
  fun scrollTo(x: Int, y: Int, duration: Long? = 0)
  fun onEndDrag() {}
}
