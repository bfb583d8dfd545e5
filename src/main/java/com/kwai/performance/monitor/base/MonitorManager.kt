package com.kwai.performance.monitor.base

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.ParameterizedType
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the shared [CommonConfig] and the started monitors, one per monitor class.
 */
object MonitorManager {

  private const val SP_PREFIX = "performance_"

  @JvmStatic
  lateinit var commonConfig: CommonConfig
    private set

  private val monitors = ConcurrentHashMap<Class<*>, Monitor<*>>()

  val application: Application
    @JvmName("application") get() = commonConfig.application

  @JvmStatic
  fun getApplication(): Application = commonConfig.application

  @JvmStatic
  fun isInitialized(): Boolean = this::commonConfig.isInitialized

  @JvmStatic
  fun initCommonConfig(commonConfig: CommonConfig): MonitorManager {
    this.commonConfig = commonConfig
    return this
  }

  /**
   * Starts the monitor that the config's type argument names (a Kotlin object or a class with a
   * no-argument constructor) with this config; a monitor already started keeps running.
   */
  @JvmStatic
  fun addMonitorConfig(config: MonitorConfig<*>): MonitorManager {
    val monitorClass = monitorClassOf(config.javaClass)
    if (monitors.containsKey(monitorClass)) {
      return this
    }
    @Suppress("UNCHECKED_CAST")
    val monitor = (monitorClass.declaredFields.firstOrNull { it.name == "INSTANCE" }?.get(null)
      ?: monitorClass.getDeclaredConstructor().newInstance()) as Monitor<MonitorConfig<*>>
    monitor.init(commonConfig, config)
    monitors[monitorClass] = monitor
    return this
  }

  @JvmStatic
  fun getSharedPreferences(name: String): SharedPreferences =
    commonConfig.application.getSharedPreferences(SP_PREFIX + name, Context.MODE_PRIVATE)

  @JvmStatic
  fun onApplicationPreAttachContext() = monitors.values.forEach { it.onApplicationPreAttachContext() }

  @JvmStatic
  fun onApplicationPostAttachContext() = monitors.values.forEach { it.onApplicationPostAttachContext() }

  @JvmStatic
  fun onApplicationPreCreate() = monitors.values.forEach { it.onApplicationPreCreate() }

  @JvmStatic
  fun onApplicationPostCreate() = monitors.values.forEach { it.onApplicationPostCreate() }

  private fun monitorClassOf(configClass: Class<*>): Class<*> {
    var type = configClass.genericSuperclass
    var current: Class<*>? = configClass
    while (type !is ParameterizedType || (type.rawType as Class<*>) != MonitorConfig::class.java) {
      current = current?.superclass ?: error("$configClass is no MonitorConfig")
      type = current.genericSuperclass
    }
    val arg = type.actualTypeArguments[0]
    return (if (arg is ParameterizedType) arg.rawType else arg) as Class<*>
  }
}
