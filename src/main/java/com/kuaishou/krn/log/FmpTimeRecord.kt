package com.kuaishou.krn.log

import com.kuaishou.krn.funnel.FmpTime
import va.FmpData

/** A page's first meaningful paint as its request listeners hear it: its layout and its draw. */
class FmpTimeRecord(fmpData: FmpData) : FmpTime {
  override val layoutUpdateTimeInMs: Long = fmpData.layoutTimestamp

  override val onDrawTimeInMs: Long = fmpData.uiOperationTimestamp

  override val overHeadInUIThread: Long = 0L

  override val overHeadInShadowThread: Long = 0L
}
