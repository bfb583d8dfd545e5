/*
 * Read-only timings: layout update and draw times in ms, plus UI and shadow thread overhead.
 */
package com.kuaishou.krn.funnel

interface FmpTime {
  val layoutUpdateTimeInMs: Long

  val onDrawTimeInMs: Long

  val overHeadInUIThread: Long

  val overHeadInShadowThread : Long
}
