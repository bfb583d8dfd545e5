/*
 * Receives status callbacks from the long connection and passes them on to the web socket's
 * statusListeners. Each handler first asks PatchProxy, giving its own index string, and skips its
 * body when that returns true. It then logs, updates shared web socket state such as
 * connectionSumStatistics and isClientException on the calling thread, and posts a Runnable that
 * loops over the listeners on the UI thread. Horse race callbacks and channel exceptions are not
 * passed on. A client exception records error code -2 and asks the web socket to reconnect.
 */
package com.kuaishou.live.websocket

import com.kuaishou.live.longconnection.exception.ChannelException
import com.kuaishou.live.longconnection.exception.ClientException
import com.kuaishou.live.longconnection.exception.LiveLongConnectionServerException
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.longconnection.utils.HandlerUtils
import com.kwai.robust.PatchProxy

/**
 * Records connection state on the web socket and forwards every status event
 * to the registered listeners on the UI thread.
 */
internal class LiveWebSocketImplInternalStatusListenerClosure(
  private val webSocket: LiveWebSocketImpl
) : LongConnectStatusListener {

  override fun onConnectionStart() {
    if (PatchProxy.applyVoid(this, LiveWebSocketImplInternalStatusListenerClosure::class.java, "1")) {
      return
    }
    LiveStreamLogger.debugLog(webSocket.logTag, "onConnectionStart", "Connection start")
    // Statistics are updated before the post, so they already show the start when listeners run.
    webSocket.connectionSumStatistics.onStartConnect()
    // The loop reads statusListeners when the Runnable runs, not when the event arrives, so a
    // listener added or removed in between changes who is told.
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        // Inside the anonymous Runnable, javaClass is the Runnable's own class, so its PatchProxy
        // index "1" does not clash with the outer handler's "1".
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onConnectionStart()
        }
      }
    })
  }

  override fun onConnectionEstablished() {
    if (PatchProxy.applyVoid(this, LiveWebSocketImplInternalStatusListenerClosure::class.java, "2")) {
      return
    }
    LiveStreamLogger.debugLog(webSocket.logTag, "onConnectionEstablished", "WebSocket connection established")
    // This clears the flag that onClientException sets, so isClientException only covers failures
    // since the last established connection.
    webSocket.isClientException = false
    // Server URI info is captured at the moment of establishment, which ties later statistics to
    // the server actually reached.
    webSocket.connectionSumStatistics.setCurrentServerUriInfo(
      webSocket.createServerUriInfo()
    )
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onConnectionEstablished()
        }
      }
    })
  }

  /**
   * The horse race callbacks have no PatchProxy check, no log and no forwarding, so listeners
   * never see these events.
   */
  override fun onConnectionHorseRaceStart() {}
  override fun onConnectionHorseRaceSuccess(info: String?, timeMs: Long) {}
  override fun onConnectionHorseRaceFail(timeMs: Long) {}

  override fun onConnectionFail() {
    if (PatchProxy.applyVoid(this, LiveWebSocketImplInternalStatusListenerClosure::class.java, "3")) {
      return
    }
    LiveStreamLogger.debugLog(webSocket.logTag, "onConnectionFail", "WebSocket connection failed")
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onConnectionFail()
        }
      }
    })
  }

  override fun onConnectionInterrupt() {
    if (PatchProxy.applyVoid(this, LiveWebSocketImplInternalStatusListenerClosure::class.java, "4")) {
      return
    }
    LiveStreamLogger.debugLog(webSocket.logTag, "onConnectionInterrupt", "WebSocket connection interrupted")
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onConnectionInterrupt()
        }
      }
    })
  }

  override fun onConnectionExit() {
    if (PatchProxy.applyVoid(this, LiveWebSocketImplInternalStatusListenerClosure::class.java, "5")) {
      return
    }
    LiveStreamLogger.debugLog(webSocket.logTag, "onConnectionExit", "WebSocket connection exit")
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onConnectionExit()
        }
      }
    })
  }

  override fun onClientException(exception: ClientException) {
    if (PatchProxy.applyVoidOneRefs(exception, this, LiveWebSocketImplInternalStatusListenerClosure::class.java, "6")) {
      return
    }
    LiveStreamLogger.debugLog(webSocket.logTag, "onClientException", "Client exception", exception)
    // -2 stays as the last error code until an enter-room ack sets it back to 0.
    webSocket.connectionSumStatistics.setLastErrorCode(-2)
    // Reconnect is requested before the flag is set, and the flag stays true until
    // onConnectionEstablished clears it.
    webSocket.reconnect()
    webSocket.isClientException = true
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          // The Runnable captures the exception object and hands that same instance to each
          // listener.
          listener.onClientException(exception)
        }
      }
    })
  }

  override fun onHeartbeatSend(currentClientTimestamp: Long) {
    // applyVoidLong takes the timestamp as a primitive long. Heartbeat sends are forwarded but not
    // logged.
    if (PatchProxy.applyVoidLong(LiveWebSocketImplInternalStatusListenerClosure::class.java, "7", this@LiveWebSocketImplInternalStatusListenerClosure, currentClientTimestamp)) {
      return
    }
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onHeartbeatSend(currentClientTimestamp)
        }
      }
    })
  }

  override fun onHeartbeatAckReceived(serverTimestamp: Long, clientTimestamp: Long) {
    // The check is inverted here: the body runs only when PatchProxy returns false, which works
    // the same as an early return.
    if (!PatchProxy.applyVoidLongLong(LiveWebSocketImplInternalStatusListenerClosure::class.java, "8", this@LiveWebSocketImplInternalStatusListenerClosure, serverTimestamp, clientTimestamp)) {
      HandlerUtils.runOnUiThread(object : Runnable {
        override fun run() {
          if (PatchProxy.applyVoid(this, javaClass, "1")) {
            return
          }
          for (listener in webSocket.statusListeners) {
            listener.onHeartbeatAckReceived(serverTimestamp, clientTimestamp)
          }
        }
      })
    }
  }

  override fun onEnterRoomSend(clientTimeStamp: Long) {
    if (PatchProxy.applyVoidLong(LiveWebSocketImplInternalStatusListenerClosure::class.java, "9", this@LiveWebSocketImplInternalStatusListenerClosure, clientTimeStamp)) {
      return
    }
    LiveStreamLogger.debugLog(webSocket.logTag, "onEnterRoomSend", "Enter room message sent")
    // The client timestamp is captured and passed to each listener unchanged.
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onEnterRoomSend(clientTimeStamp)
        }
      }
    })
  }

  override fun onReconnectOverMaxRetryCount() {
    if (PatchProxy.applyVoid(this, LiveWebSocketImplInternalStatusListenerClosure::class.java, "10")) {
      return
    }
    // This log call passes only the tag and method name, with no message text.
    LiveStreamLogger.debugLog(webSocket.logTag, "onReconnectOverMaxRetryCount")
    HandlerUtils.runOnUiThread(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")) {
          return
        }
        for (listener in webSocket.statusListeners) {
          listener.onReconnectOverMaxRetryCount()
        }
      }
    })
  }

  override fun onChannelException(e: ChannelException) {
    // Channel exceptions have an empty body whatever PatchProxy returns, so they are neither
    // logged nor forwarded.
    if (!PatchProxy.applyVoidOneRefs(e, this@LiveWebSocketImplInternalStatusListenerClosure, LiveWebSocketImplInternalStatusListenerClosure::class.java, "12")) {
    }
  }

  override fun onServerException(exception: LiveLongConnectionServerException) {
    if (!PatchProxy.applyVoidOneRefs(exception, this@LiveWebSocketImplInternalStatusListenerClosure, LiveWebSocketImplInternalStatusListenerClosure::class.java, "11")) {
      // Unlike a client exception, a server exception sets no error code and requests no
      // reconnect; it is only logged and forwarded.
      LiveStreamLogger.debugLog(webSocket.logTag, "onServerException", "Server exception", exception)
      HandlerUtils.runOnUiThread(object : Runnable {
        override fun run() {
          if (PatchProxy.applyVoid(this, javaClass, "1")) {
            return
          }
          for (listener in webSocket.statusListeners) {
            listener.onServerException(exception)
          }
        }
      })
    }
  }
}
