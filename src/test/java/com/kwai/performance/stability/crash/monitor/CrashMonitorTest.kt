package com.kwai.performance.stability.crash.monitor

import android.app.Application
import com.kwai.apm.ExceptionHandler
import com.kwai.apm.message.JavaExceptionMessage
import com.kwai.performance.monitor.base.CommonConfig
import com.kwai.performance.monitor.base.Logger
import com.kwai.performance.monitor.base.MonitorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/** The crash monitor as the plug-in's start sets it up: a handled exception is recorded, then reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashMonitorTest {

  @Test
  fun handledExceptionIsReportedOnceThroughTheHostLogger() {
    val reported = ArrayList<Pair<String, Int>>()
    val app = RuntimeEnvironment.getApplication()
    MonitorManager.initCommonConfig(
      CommonConfig.Builder()
        .setApplication(app)
        .setVersionNameInvoker { "3.7.2.2" }
        .setLogger(object : Logger {
          override fun addExceptionEvent(message: String, type: Int) {
            reported.add(message to type)
          }
        })
        .build()
    )
    MonitorManager.addMonitorConfig(
      CrashMonitorConfig.Builder()
        .enableJavaCrashMonitor()
        .disableUncaughtException()
        .setAutoReportExceptionFile(false)
        .setUsageTimeMillsInvoker { 42L }
        .build()
    )

    CrashMonitor.handleException(IllegalStateException("episode list broke"), JavaExceptionMessage(),
      ExceptionHandler.ExceptionType.CRASH)
    val dir = File(app.filesDir, "performance/crash")
    assertEquals(1, dir.listFiles()!!.size)
    assertTrue(reported.isEmpty())

    CrashMonitor.reportException()
    assertEquals(1, reported.size)
    assertTrue(reported[0].first.contains("episode list broke"))
    assertTrue(reported[0].first.contains("\"mUsageTimeMills\":42"))
    assertEquals(ExceptionHandler.ExceptionType.CRASH.value, reported[0].second)
    assertEquals(0, dir.listFiles()!!.size)
    CrashMonitor.reportException()
    assertEquals(1, reported.size)
  }
}
