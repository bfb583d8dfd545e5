/*
 * Same members as FmpTime but a separate, unrelated type, so neither is assignable to the other.
 */
package com.kuaishou.krn.funnel

interface LcpTime {
  val layoutUpdateTimeInMs: Long

  val onDrawTimeInMs: Long

  val overHeadInUIThread: Long

  val overHeadInShadowThread : Long
}
