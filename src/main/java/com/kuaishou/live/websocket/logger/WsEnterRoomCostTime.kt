/*
 * Holds a timestamp for each enter-room step and returns the gap between adjacent steps, with -1
 * whenever either timestamp is 0 or they run backwards.
 */
package com.kuaishou.live.websocket.logger

import com.kuaishou.live.longconnection.logger.LiveStreamLogger

data class WsEnterRoomCostTime(
  var connectCompleteTimeMs: Long = 0, //连接成功的时间
  var requestEnterRoomTimeMs: Long = 0, // 调用监听通道监听到进入房间的事件
  var startEnterRoomTimeMs: Long = 0, // LZ开始发送EnterRoom的时间
  var serverEnterRoomCostMs: Long = 0, // 服务器处理进房逻辑的时间
  var sdkEnterRoomAckTimeMs: Long = 0, // SDK 收到进房回包的时间点
  var bizEnterRoomAckTimeMs: Long = 0, // 业务侧收到进房回包的时间点
  var isNewRoom: Boolean = false
) {

  private fun calc(endMs: Long, startMs: Long): Long {
    // Zero means the step was never recorded; for example, an SDK ack at 500 and a send start at
    // 420 give 80, while an unset ack gives -1.
    return if (startMs == 0L || endMs == 0L || endMs < startMs) {
      LiveStreamLogger.debugLog("WsEnterRoomCostTime", "endMs:$endMs, startMs:$startMs")
      -1L
    } else {
      endMs - startMs
    }
  }

  /**
   * 建立连接到真正调进房的时间
   */
  fun toRequestEnterRoomCost(): Long {
    return calc(requestEnterRoomTimeMs, connectCompleteTimeMs)
  }

  /**
   * 收到信令到发进房的时间
   */
  fun toSendEnterRoomCost(): Long {
    return calc(startEnterRoomTimeMs, requestEnterRoomTimeMs)
  }

  /**
   * sdk发送到收到回包的总时间
   */
  fun toSdkEnterRoomAckCost(): Long {
    return calc(sdkEnterRoomAckTimeMs, startEnterRoomTimeMs)
  }

  /**
   * 业务侧收到回包的时间
   */
  fun toBizEnterRoomAckCost(): Long {
    return calc(bizEnterRoomAckTimeMs, sdkEnterRoomAckTimeMs)
  }

  fun totalCost(): Long {
    // Equals the sum of the four step costs whenever all four are valid, since the intermediate
    // timestamps cancel.
    return calc(bizEnterRoomAckTimeMs, connectCompleteTimeMs)
  }
}
