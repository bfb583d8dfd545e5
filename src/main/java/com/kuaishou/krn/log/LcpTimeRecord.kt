package com.kuaishou.krn.log

import com.kuaishou.krn.funnel.LcpTime
import va.LcpData

/** A page's largest contentful paint as its request listeners hear it: the root's last layout and the paint's draw. */
class LcpTimeRecord(lcpData: LcpData) : LcpTime {
  override val layoutUpdateTimeInMs: Long = lcpData.lastLayoutTimestamp

  override val onDrawTimeInMs: Long = lcpData.lcpTimestamp

  override val overHeadInUIThread: Long = 0L

  override val overHeadInShadowThread: Long = 0L
}
