/*
 * Holds the millisecond timestamps of one TCP enter-room sequence and turns neighbouring pairs
 * into stage durations: connect complete, request, start, SDK ack, business ack. It also gives a
 * total from connect to business ack. Every getter goes through calc, so a missing or out-of-order
 * stage reports -1 instead of a negative span.
 */
package com.kuaishou.live.longconnection.logger

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

data class TcpEnterRoomCostTime(
    var connectCompleteTimeMs: Long = 0L,
    var requestEnterRoomTimeMs: Long = 0L,
    var startEnterRoomTimeMs: Long = 0L,
    var serverEnterRoomCostMs: Long = 0L,
    var sdkEnterRoomAckTimeMs: Long = 0L,
    var bizEnterRoomAckTimeMs: Long = 0L,
    var isNewRoom: Boolean = false,
) {
  // Returns -1 when either timestamp is unset or the end lies before the start.
  private fun calc(endMs: Long, startMs: Long): Long {
    // Any result other than the PatchProxyResult class object itself (compared by identity) is
    // returned in place of the local computation; each getter below follows the same pattern.
    val patchResult = PatchProxy.applyLongLong(TcpEnterRoomCostTime::class.java, "1", this, endMs, startMs)
    if (patchResult !== PatchProxyResult::class.java) {
      return (patchResult as Number).toLong()
    }
    val result: Long
    // For example, end 1250 and start 1000 give 250, while equal timestamps give 0, not -1.
    if (startMs == 0L || endMs == 0L || endMs < startMs) {
      LiveStreamLogger.debugLog(
          TAG, "endMs:$endMs, startMs:$startMs")
      result = -1L
    } else {
      result = endMs - startMs
    }
    return result
  }

  fun toRequestEnterRoomCost(): Long {
    val patchResult = PatchProxy.apply(this, TcpEnterRoomCostTime::class.java, "2")
    if (patchResult !== PatchProxyResult::class.java) {
      return (patchResult as Number).toLong()
    }
    return calc(requestEnterRoomTimeMs, connectCompleteTimeMs)
  }

  fun toSendEnterRoomCost(): Long {
    val patchResult = PatchProxy.apply(this, TcpEnterRoomCostTime::class.java, "3")
    if (patchResult !== PatchProxyResult::class.java) {
      return (patchResult as Number).toLong()
    }
    return calc(startEnterRoomTimeMs, requestEnterRoomTimeMs)
  }

  fun toSdkEnterRoomAckCost(): Long {
    val patchResult = PatchProxy.apply(this, TcpEnterRoomCostTime::class.java, "4")
    if (patchResult !== PatchProxyResult::class.java) {
      return (patchResult as Number).toLong()
    }
    return calc(sdkEnterRoomAckTimeMs, startEnterRoomTimeMs)
  }

  fun toBizEnterRoomAckCost(): Long {
    val patchResult = PatchProxy.apply(this, TcpEnterRoomCostTime::class.java, "5")
    if (patchResult !== PatchProxyResult::class.java) {
      return (patchResult as Number).toLong()
    }
    return calc(bizEnterRoomAckTimeMs, sdkEnterRoomAckTimeMs)
  }

  fun totalCost(): Long {
    val patchResult = PatchProxy.apply(this, TcpEnterRoomCostTime::class.java, "6")
    if (patchResult !== PatchProxyResult::class.java) {
      return (patchResult as Number).toLong()
    }
    // Measured directly from connect to business ack, so the total can be valid even when a middle
    // timestamp is 0 and its own stage reports -1.
    return calc(bizEnterRoomAckTimeMs, connectCompleteTimeMs)
  }

  companion object {
    private const val TAG: String = "TcpEnterRoomCostTime"
  }
}
