package com.kwai.performance.monitor.base

/**
 * The host's event log that the monitors report through ([CommonConfig.logger]).
 */
interface Logger {

  fun addCustomEvent(key: String, value: String?, isImmediately: Boolean) {}

  fun addCustomStatEvent(key: String, value: String?, isImmediately: Boolean) {}

  fun addExceptionEvent(message: String, type: Int) {}

  fun addExceptionEventOnSafeMode(message: String, type: Int) {}

  fun addBatchExceptionEventOnSafeMode(exceptionMessages: Map<Int, List<String>>) {}
}
