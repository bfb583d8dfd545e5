package com.kwai.performance.monitor.base

import com.google.gson.Gson

/**
 * The monitors' events, handed to the host's [Logger] once [MonitorManager] has its common config
 * (dropped before that).
 */
object MonitorLogger {

  private val logger: Logger?
    get() = if (MonitorManager.isInitialized()) MonitorManager.commonConfig.logger else null

  @JvmStatic
  @JvmOverloads
  fun addCustomEvent(key: String, value: String?, isImmediately: Boolean = false) {
    logger?.addCustomEvent(key, value, isImmediately)
  }

  @JvmStatic
  @JvmOverloads
  fun addCustomStatEvent(key: String, value: String?, isImmediately: Boolean = false) {
    logger?.addCustomStatEvent(key, value, isImmediately)
  }

  @JvmStatic
  fun addExceptionEvent(message: String, type: Int) {
    logger?.addExceptionEvent(message, type)
  }

  /**
   * A custom event whose value is the parameters as JSON.
   */
  @JvmStatic
  fun addEvent(key: String, params: Map<String, Any?>) {
    addCustomEvent(key, Gson().toJson(params))
  }
}
