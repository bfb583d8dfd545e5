package com.kwai.performance.monitor.base

/**
 * A monitor started by [MonitorManager.addMonitorConfig]; it hears the application's start steps
 * that the host hands to the manager.
 */
abstract class Monitor<C : Any> {

  lateinit var commonConfig: CommonConfig
    private set

  lateinit var monitorConfig: C
    private set

  private var initialized = false

  open fun init(commonConfig: CommonConfig, monitorConfig: C) {
    this.commonConfig = commonConfig
    this.monitorConfig = monitorConfig
    initialized = true
  }

  fun isInitialized(): Boolean = initialized

  open fun onApplicationPreAttachContext() {}

  open fun onApplicationPostAttachContext() {}

  open fun onApplicationPreCreate() {}

  open fun onApplicationPostCreate() {}
}
