package com.kwai.performance.stability.crash.monitor

import com.kwai.performance.monitor.base.MonitorConfig
import com.kwai.performance.monitor.base.MonitorUploader

/**
 * What the crash monitor watches and how it reports.
 */
class CrashMonitorConfig(
  @JvmField val enableAnrMonitor: Boolean,
  @JvmField val enableJavaCrashMonitor: Boolean,
  @JvmField val enableNativeCrashMonitor: Boolean,
  @JvmField val enableUncaughtException: Boolean,
  @JvmField val recoverExceptionMessage: Boolean,
  @JvmField val autoReportExceptionFile: Boolean,
  @JvmField val excludedSpecialRomException: Boolean,
  @JvmField val fileUploader: MonitorUploader<*>?,
  @JvmField val usageTimeMillsInvoker: () -> Long
) : MonitorConfig<CrashMonitor>() {

  class Builder : MonitorConfig.Builder<CrashMonitorConfig> {
    private var enableAnrMonitor = false
    private var enableJavaCrashMonitor = false
    private var enableNativeCrashMonitor = false
    private var enableUncaughtException = true
    private var recoverExceptionMessage = false
    private var autoReportExceptionFile = true
    private var excludedSpecialRomException = false
    private var fileUploader: MonitorUploader<*>? = null
    private var usageTimeMillsInvoker: () -> Long = { 0L }

    fun enableAnrMonitor() = apply { enableAnrMonitor = true }
    fun enableJavaCrashMonitor() = apply { enableJavaCrashMonitor = true }
    fun enableNativeCrashMonitor() = apply { enableNativeCrashMonitor = true }
    fun disableUncaughtException() = apply { enableUncaughtException = false }
    fun setRecoverExceptionMessage(recover: Boolean) = apply { recoverExceptionMessage = recover }
    fun setAutoReportExceptionFile(auto: Boolean) = apply { autoReportExceptionFile = auto }
    fun setExcludedSpecialRomException(excluded: Boolean) = apply { excludedSpecialRomException = excluded }
    fun setFileUploader(uploader: MonitorUploader<*>) = apply { fileUploader = uploader }
    fun setUsageTimeMillsInvoker(invoker: () -> Long) = apply { usageTimeMillsInvoker = invoker }

    override fun build() = CrashMonitorConfig(
      enableAnrMonitor, enableJavaCrashMonitor, enableNativeCrashMonitor, enableUncaughtException,
      recoverExceptionMessage, autoReportExceptionFile, excludedSpecialRomException, fileUploader,
      usageTimeMillsInvoker
    )
  }
}
