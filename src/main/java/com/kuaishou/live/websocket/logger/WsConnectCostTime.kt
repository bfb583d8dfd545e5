/*
 * Records three connect timestamps and derives the durations of each phase from them. Setting the
 * timing JSON overwrites the start time with its parsed request start. Each cost returns -1 when
 * either timestamp is unset or the end comes before the start.
 */
package com.kuaishou.live.websocket.logger

import com.kuaishou.live.longconnection.logger.LiveStreamLogger

/**
 * requestConnectTimeMs 调用connect的时间
 * startConnectTimeMs 真正建立连接的时间
 * connectSuccessTimeMs 连接建立成功的时间
 */
data class WsConnectCostTime(
  var requestConnectTimeMs: Long = 0, // 调用connect的时间
  var startConnectTimeMs: Long = 0, // 开始连接的时间
  var connectSuccessTimeMs: Long = 0 // 连接成功的时间
) {

  private var aegonTimingInfo: AegonTimingInfo? = null

  var aegonLoadTimingInfo: String? = null
    set(value) {
      field = value
      parseAegonTimingInfo()
      // If the JSON fails to parse, aegonTimingInfo becomes null and the earlier start time is
      // kept; a parsed JSON without request_start resets the start time to 0.
      aegonTimingInfo?.let {
        startConnectTimeMs = it.requestStart
      }
    }

  private fun calc(endMs: Long, startMs: Long): Long {
    // For example, end 250 and start 100 give 150, while a start of 0 gives -1.
    return if (startMs == 0L || endMs == 0L || endMs < startMs) {
      LiveStreamLogger.debugLog("WsConnectCostTime", "endMs:$endMs, startMs:$startMs")
      -1L
    } else {
      endMs - startMs
    }
  }

  private fun parseAegonTimingInfo(){
    aegonTimingInfo = try {
      aegonLoadTimingInfo?.run {
        AegonTimingInfo.fromJson(this)
      }
    } catch (e: Exception) {
      null
    }
  }

  /**
   * 从调用connect到真正开始连接的时间
   */
  fun toRealConnectCost() : Long{
    return calc(startConnectTimeMs,requestConnectTimeMs)
  }

  /**
   * 记录从开始连接到连接建立成功的时间
   */
  fun connectCost(): Long {
    return calc(connectSuccessTimeMs, startConnectTimeMs)
  }

  /**
   * 记录从调用connect到建立连接的总时间
   */
  fun totalCost(): Long {
    return calc(connectSuccessTimeMs, requestConnectTimeMs)
  }
}
