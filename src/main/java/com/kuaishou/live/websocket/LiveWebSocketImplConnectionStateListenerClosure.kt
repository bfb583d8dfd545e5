/*
 * Turns connection-manager state callbacks into work on the owning LiveWebSocketImpl: logging,
 * stage timing, status-listener notices, the enter-room request and reconnects. onConnectionStart
 * runs on the calling thread. onConnectionFail and onDisconnected post their work to the impl's
 * pipeline, so it runs later, in post order. When stage cost statistics are on, each start creates
 * a new WsEnterRoomCostTime, which onConnected fills in and onDisconnected reads to tell an
 * interrupted connection from a failed attempt.
 */
package com.kuaishou.live.websocket

import com.kuaishou.live.longconnection.LiveLongConnectionContext
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.websocket.logger.WsEnterRoomCostTime
import com.kuaishou.live.websocket.manager.ConnectionStateListener
import com.kwai.robust.PatchProxy

class LiveWebSocketImplConnectionStateListenerClosure(private val impl: LiveWebSocketImpl) : ConnectionStateListener {

    override fun onConnectionStart() {
        // When PatchProxy.applyVoid returns true, the method returns before any of its body runs;
        // every method in these files opens with the same guard.
        if (PatchProxy.applyVoid(this, LiveWebSocketImplConnectionStateListenerClosure::class.java, "4")) {
            return
        }
        LiveStreamLogger.debugLog(impl.logTag, "onConnectionStart")

        if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
            // A fresh timing record for each attempt, so connectCompleteTimeMs stays zero until
            // this attempt reaches onConnected.
            impl.wsEnterRoomCostTime = WsEnterRoomCostTime()
        }
        impl.internalStatusListener.onConnectionStart()
    }

    override fun onConnectionFail() {
        if (PatchProxy.applyVoid(this, LiveWebSocketImplConnectionStateListenerClosure::class.java, "2")) {
            return
        }

        // Logging, the failure notice and reconnect all run later on the pipeline, not on the
        // thread that reported the failure.
        impl.pipelineProvider.pipeline.post {
            LiveStreamLogger.debugLog(impl.logTag, "onConnectionFail")
            impl.internalStatusListener.onConnectionFail()
            impl.reconnect()
        }
    }

    override fun onConnected() {
        if (PatchProxy.applyVoid(this, LiveWebSocketImplConnectionStateListenerClosure::class.java, "1")) {
            return
        }
        LiveStreamLogger.debugLog(impl.logTag, "onConnected")

        if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
            // Copies the connection manager's timing into the summary statistics and marks the
            // connect-complete time that onDisconnected later checks.
            impl.connectionSumStatistics.wsConnectCostTime =
                    impl.connectionManager.wsConnectCostTime
            impl.wsEnterRoomCostTime.connectCompleteTimeMs =
                    impl.connectionManager.wsConnectCostTime.connectSuccessTimeMs
        }
        impl.internalStatusListener.onConnectionEstablished()
        // With statistics on, the enter-room message is sent right after the established notice;
        // otherwise those steps are posted to the pipeline. Either way the request time is stamped
        // before sending and the message cache is released after.
        if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
            impl.wsEnterRoomCostTime.requestEnterRoomTimeMs = System.currentTimeMillis()
            impl.enterRoomManager.sendEnterRoomMessage(impl.longConnectionParams)
            impl.messageCacheManager.release()
        } else {
            impl.pipelineProvider.pipeline.post {
                impl.wsEnterRoomCostTime.requestEnterRoomTimeMs = System.currentTimeMillis()
                impl.enterRoomManager.sendEnterRoomMessage(impl.longConnectionParams)
                impl.messageCacheManager.release()
            }
        }
    }

    override fun onDisconnected(isIntentional: Boolean) {
        if (PatchProxy.applyVoidBoolean(LiveWebSocketImplConnectionStateListenerClosure::class.java, "3", this, isIntentional)) {
            return
        }
        impl.pipelineProvider.pipeline.post {
            LiveStreamLogger.debugLog(impl.logTag, "onDisconnected", "intentional: $isIntentional")

            impl.heartbeatManager.stopHeartbeat()
            impl.enterRoomManager.cancelCheckEnterRoomTimeOut()

            // The error code is set only when impl.hasExited() is false, and before onDisconnect
            // is called on the same statistics object.
            if (!impl.hasExited()) {
                impl.connectionSumStatistics.lastErrorCode = 1051
            }
            impl.connectionSumStatistics.onDisconnect()

            if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
                if (!impl.hasExited()) {
                    // A positive connectCompleteTimeMs means this attempt got connected, so the
                    // drop counts as an interrupt; at 0 it never connected and is reported as a
                    // failure. Both cases then reconnect.
                    if (impl.wsEnterRoomCostTime.connectCompleteTimeMs > 0) {
                        impl.internalStatusListener.onConnectionInterrupt()
                    } else {
                        impl.internalStatusListener.onConnectionFail()
                    }
                    impl.reconnect()
                }
            } else {
                // Without statistics, isIntentional picks the path: true sends only the exit
                // notice with no reconnect, false reports an interrupt and reconnects.
                if (isIntentional) {
                    impl.internalStatusListener.onConnectionExit()
                } else {
                    impl.internalStatusListener.onConnectionInterrupt()
                    impl.reconnect()
                }
            }

        }
    }
}
