/*
 * Handles the server's enter-room ack for a web socket. Each overload records the ack in
 * connectionSumStatistics, resets the retry count and error code, tells enterRoomManager, posts a
 * heartbeat-start runnable to the pipeline and passes the server's reconnect bounds to
 * reconnectManager. The timed overload also fills in wsEnterRoomCostTime before handing it to the
 * statistics. The untimed one does nothing when stage cost statistics are enabled.
 */
package com.kuaishou.live.websocket

import com.kuaishou.live.longconnection.LiveLongConnectionContext
import com.kuaishou.live.longconnection.listener.SCMessageStickyListener
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.livestream.message.nano.LiveStreamMessages
import com.kwai.robust.PatchProxy

internal class LiveWebSocketImplRegisterSystemListenersClosure(
  val webSocket: LiveWebSocketImpl
) : SCMessageStickyListener<LiveStreamMessages.SCEnterRoomAck> {

  override fun onMessageReceived(ack: LiveStreamMessages.SCEnterRoomAck) {
    // With stage cost statistics enabled the ack is handled by the timed overload instead.
    if (!PatchProxy.applyVoidOneRefs(ack, this@LiveWebSocketImplRegisterSystemListenersClosure, LiveWebSocketImplRegisterSystemListenersClosure::class.java, "1") && !LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
      LiveStreamLogger.debugLog(webSocket.logTag, "receive SCEnterRoomAck")
      webSocket.connectionSumStatistics.onEnterRoomAck()
      webSocket.connectionSumStatistics.resetRetryCount()
      // Code 0 replaces the -2 that a client exception records.
      webSocket.connectionSumStatistics.setLastErrorCode(0)
      webSocket.enterRoomManager.handleEnterRoomAck()
      // The heartbeat is started later on the pipeline, not on this callback's thread.
      webSocket.pipelineProvider.pipeline.post(EnterRoomAckRunnable1(this, ack))
      // The server's min and max reconnect delays set reconnectManager's latency range.
      webSocket.reconnectManager.updateLatency(ack.minReconnectMs, ack.maxReconnectMs)
    }
  }

  override fun onMessageReceived(ack: LiveStreamMessages.SCEnterRoomAck, sdkEnterRoomAckTimeMs: Long) {
    // This overload has no stage-cost flag check, so it runs its body whenever it is called and
    // PatchProxy does not handle it.
    if (!PatchProxy.applyVoidObjectLong(LiveWebSocketImplRegisterSystemListenersClosure::class.java, "2", this, ack, sdkEnterRoomAckTimeMs)) {
      LiveStreamLogger.debugLog(webSocket.logTag, "receive SCEnterRoomAck")
      webSocket.connectionSumStatistics.onEnterRoomAck()
      webSocket.connectionSumStatistics.resetRetryCount()
      webSocket.connectionSumStatistics.setLastErrorCode(0)
      webSocket.wsEnterRoomCostTime.serverEnterRoomCostMs = ack.costMs
      webSocket.wsEnterRoomCostTime.isNewRoom = ack.isNewRoom
      webSocket.wsEnterRoomCostTime.sdkEnterRoomAckTimeMs = sdkEnterRoomAckTimeMs
      // bizEnterRoomAckTimeMs is taken now, so subtracting the SDK time gives this handler's
      // delay: an SDK time of 1000 and a current time of 1015 give 15 ms.
      webSocket.wsEnterRoomCostTime.bizEnterRoomAckTimeMs = System.currentTimeMillis()
      // The shared wsEnterRoomCostTime object is handed to the statistics only after all four
      // fields are set.
      webSocket.connectionSumStatistics.setWsEnterRoomCostTime(webSocket.wsEnterRoomCostTime)
      webSocket.enterRoomManager.handleEnterRoomAck()
      webSocket.pipelineProvider.pipeline.post(EnterRoomAckRunnable2(this, ack))
      webSocket.reconnectManager.updateLatency(ack.minReconnectMs, ack.maxReconnectMs)
    }
  }

  override fun isSticky(): Boolean {
    // Stickiness is whatever the interface's default returns.
    return super.isSticky()
  }
}
