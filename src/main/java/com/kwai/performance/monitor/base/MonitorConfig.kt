package com.kwai.performance.monitor.base

/**
 * A monitor's own settings; its type argument names the monitor that [MonitorManager.addMonitorConfig]
 * starts with it.
 */
abstract class MonitorConfig<M : Any> {

  interface Builder<C> {
    fun build(): C
  }
}
