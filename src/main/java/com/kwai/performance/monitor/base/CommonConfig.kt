package com.kwai.performance.monitor.base

import android.app.Application
import java.util.concurrent.ExecutorService

/**
 * What every monitor shares: the application, the product's names and ids (read when needed), the
 * host's logger, its executor and its native library loader.
 */
class CommonConfig private constructor(
  val application: Application,
  val debugMode: Boolean,
  val productNameInvoker: () -> String,
  val versionNameInvoker: () -> String,
  val serviceIdInvoker: () -> String,
  val deviceIdInvoker: () -> String,
  val channelInvoker: () -> String,
  val romInvoker: () -> String,
  val romVersionInvoker: () -> String,
  val fingerPrintInvoker: () -> String,
  val cpuPlatformInvoker: () -> String,
  val executorServiceInvoker: (() -> ExecutorService)?,
  val logger: Logger,
  val loadSoInvoker: (String) -> Unit
) {

  class Builder {
    private var application: Application? = null
    private var debugMode = false
    private var productNameInvoker: () -> String = { "" }
    private var versionNameInvoker: () -> String = { "" }
    private var serviceIdInvoker: () -> String = { "" }
    private var deviceIdInvoker: () -> String = { "" }
    private var channelInvoker: () -> String = { "" }
    private var romInvoker: () -> String = { "" }
    private var romVersionInvoker: () -> String = { "" }
    private var fingerPrintInvoker: () -> String = { "" }
    private var cpuPlatformInvoker: () -> String = { "" }
    private var executorServiceInvoker: (() -> ExecutorService)? = null
    private var logger: Logger = object : Logger {}
    private var loadSoInvoker: (String) -> Unit = { System.loadLibrary(it) }

    fun setApplication(application: Application) = apply { this.application = application }
    fun setDebugMode(debugMode: Boolean) = apply { this.debugMode = debugMode }
    fun setProductNameInvoker(invoker: () -> String) = apply { productNameInvoker = invoker }
    fun setVersionNameInvoker(invoker: () -> String) = apply { versionNameInvoker = invoker }
    fun setServiceIdInvoker(invoker: () -> String) = apply { serviceIdInvoker = invoker }
    fun setDeviceIdInvoker(invoker: () -> String) = apply { deviceIdInvoker = invoker }
    fun setChannelInvoker(invoker: () -> String) = apply { channelInvoker = invoker }
    fun setRomInvoker(invoker: () -> String) = apply { romInvoker = invoker }
    fun setRomVersionInvoker(invoker: () -> String) = apply { romVersionInvoker = invoker }
    fun setFingerPrintInvoker(invoker: () -> String) = apply { fingerPrintInvoker = invoker }
    fun setCpuPlatformInvoker(invoker: () -> String) = apply { cpuPlatformInvoker = invoker }
    fun setExecutorServiceInvoker(invoker: () -> ExecutorService) = apply { executorServiceInvoker = invoker }
    fun setLogger(logger: Logger) = apply { this.logger = logger }
    fun setLoadSoInvoker(invoker: (String) -> Unit) = apply { loadSoInvoker = invoker }

    fun build(): CommonConfig = CommonConfig(
      checkNotNull(application) { "setApplication before build" }, debugMode,
      productNameInvoker, versionNameInvoker, serviceIdInvoker, deviceIdInvoker, channelInvoker,
      romInvoker, romVersionInvoker, fingerPrintInvoker, cpuPlatformInvoker,
      executorServiceInvoker, logger, loadSoInvoker
    )
  }
}
