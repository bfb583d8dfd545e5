package com.kwai.performance.stability.crash.monitor

import android.util.Log
import com.google.gson.Gson
import com.kwai.apm.ExceptionHandler
import com.kwai.apm.LifecycleCallbacksHandler
import com.kwai.apm.message.ExceptionMessage
import com.kwai.performance.monitor.base.CommonConfig
import com.kwai.performance.monitor.base.Monitor
import com.kwai.performance.monitor.base.MonitorLog
import com.kwai.performance.monitor.base.MonitorLogger
import com.kwai.performance.monitor.base.MonitorManager
import com.kwai.performance.monitor.base.getProcessName
import io.reactivex.Observable
import java.io.File

/**
 * Records exceptions as report files (under the app's files dir) and reports them to the host's
 * log, uploading each file through the configured uploader. With the uncaught exception handler
 * enabled, a Java crash is recorded before it goes on to the previous handler. ANR and native
 * crash capture need the device's signal and trace hooks, which no code here installs.
 */
object CrashMonitor : Monitor<CrashMonitorConfig>() {

  private const val TAG = "CrashMonitor"
  private const val DIR = "performance/crash"
  private val gson = Gson()

  override fun init(commonConfig: CommonConfig, monitorConfig: CrashMonitorConfig) {
    super.init(commonConfig, monitorConfig)
    LifecycleCallbacksHandler.init(commonConfig.application)
    if (monitorConfig.enableJavaCrashMonitor && monitorConfig.enableUncaughtException) {
      val previous = Thread.getDefaultUncaughtExceptionHandler()
      Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
        handleException(throwable, com.kwai.apm.message.JavaExceptionMessage(),
          ExceptionHandler.ExceptionType.CRASH)
        previous?.uncaughtException(thread, throwable)
      }
    }
  }

  private fun reportDir(): File =
    File(MonitorManager.getApplication().filesDir, DIR).apply { mkdirs() }

  /**
   * Records [throwable] as a report of [type]; reported at once when the config asks for it,
   * else at the next [reportException].
   */
  @JvmStatic
  fun handleException(
    throwable: Throwable,
    message: ExceptionMessage,
    type: ExceptionHandler.ExceptionType
  ) {
    if (!isInitialized()) {
      MonitorLog.w(TAG, "handleException before init: $throwable")
      return
    }
    message.mExceptionType = type.name
    message.mCrashDetail = Log.getStackTraceString(throwable)
    message.mThreadName = Thread.currentThread().name
    message.mProcessName = getProcessName()
    message.mCurrentTimeStamp = System.currentTimeMillis()
    message.mUsageTimeMills = monitorConfig.usageTimeMillsInvoker()
    message.mPage = LifecycleCallbacksHandler.getCurrentActivity()?.javaClass?.name ?: ""
    runCatching {
      File(reportDir(), "${type.value}_${message.mCurrentTimeStamp}_${System.nanoTime()}.json")
        .writeText(gson.toJson(message))
    }.onFailure { MonitorLog.e(TAG, "write report FAIL $it") }
    if (monitorConfig.autoReportExceptionFile) {
      reportException()
    }
  }

  /**
   * Reports each recorded file as an exception event, uploads it, and removes it.
   */
  @JvmStatic
  fun reportException() {
    if (!isInitialized()) {
      return
    }
    val files = reportDir().listFiles() ?: return
    for (file in files.sortedBy { it.name }) {
      val type = file.name.substringBefore('_').toIntOrNull() ?: ExceptionHandler.ExceptionType.EXCEPTION.value
      runCatching {
        MonitorLogger.addExceptionEvent(file.readText(), type)
        val upload = monitorConfig.fileUploader?.uploadFile(
          mutableMapOf("did" to commonConfig.deviceIdInvoker(), "fileExtend" to "json"), file)
        (upload as? Observable<*>)?.blockingSubscribe({}, { MonitorLog.e(TAG, "upload FAIL $it") })
      }.onFailure { MonitorLog.e(TAG, "report FAIL $it") }
      file.delete()
    }
  }
}
