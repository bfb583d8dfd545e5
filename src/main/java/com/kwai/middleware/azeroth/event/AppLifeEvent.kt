/*
 * Message-bus event naming an application lifecycle stage as a plain string.
 */
package com.kwai.middleware.azeroth.event

import com.kwai.middleware.skywalker.bus.BaseMessageEvent

/**
 * 独立于 android 生命周期框架的应用生命周期事件
 */
class AppLifeEvent(val type: String) : BaseMessageEvent() {

  companion object {
    const val ON_CREATE = "ON_CREATE"
    const val ON_START = "ON_START"
    const val ON_RESUME = "ON_RESUME"
    const val ON_PAUSE = "ON_PAUSE"
    const val ON_STOP = "ON_STOP"
    const val ON_DESTROY = "ON_DESTROY"
  }

  /**
   * Wall-clock milliseconds captured at construction, not when a subscriber receives the event.
   */
  val timestamp = System.currentTimeMillis()
}
