package com.kuaishou.krn.log

import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.logcat.KrnLog

/**
 * KRN's custom events go to the host through the KrnInitParams it handed KrnManager
 * (handleLogCustomEvent, handleLogCustomStatEvent): the key, and the value as text (a String as it
 * is, any other model as its JSON by KrnManager's Gson). An event that can't be handed on is
 * logged and dropped, so that logging never stops the page that logs.
 */
object KrnEventLogger {

  @JvmStatic
  fun logCustomEvent(eventName: String, model: Any?) {
    try {
      KrnManager.get().krnInitParams.handleLogCustomEvent(eventName, toMessage(model))
    } catch (e: Throwable) {
      KrnLog.e("KrnEventLogger logCustomEvent $eventName failed", e)
    }
  }

  @JvmStatic
  fun logCustomStatEvent(key: String, value: Any?) {
    try {
      KrnManager.get().krnInitParams.handleLogCustomStatEvent(key, toMessage(value))
    } catch (e: Throwable) {
      KrnLog.e("KrnEventLogger logCustomStatEvent $key failed", e)
    }
  }

  private fun toMessage(value: Any?): String = when (value) {
    null -> ""
    is String -> value
    else -> KrnManager.get().gson.toJson(value)
  }
}
