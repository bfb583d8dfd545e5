package com.kwai.performance.monitor.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.lifecycle.Lifecycle
import java.io.File
import java.util.concurrent.Executors

private val fallbackExecutor by lazy { Executors.newSingleThreadExecutor() }

/**
 * Runs [block] on the host's executor (a single background thread when the host gave none).
 */
fun async(block: () -> Unit) {
  val executor = MonitorManager.commonConfig.executorServiceInvoker?.invoke() ?: fallbackExecutor
  executor.execute(block)
}

fun SharedPreferences.getAllKeys(): Set<String> = all.keys

private var processName: String? = null

fun getProcessName(): String {
  processName?.let { return it }
  val name = if (Build.VERSION.SDK_INT >= 28) {
    Application.getProcessName()
  } else {
    File("/proc/${Process.myPid()}/cmdline").takeIf { it.canRead() }
      ?.readText()?.trim { it <= ' ' || it == '\u0000' }
  }
  return (name ?: MonitorManager.getApplication().packageName).also { processName = it }
}

fun isMainProcess(): Boolean = getProcessName() == MonitorManager.getApplication().packageName

fun Application.isForeground(): Boolean = isForeground(this)

/**
 * Whether this process is the one the user sees now.
 */
fun isForeground(context: Context): Boolean {
  val info = ActivityManager.RunningAppProcessInfo()
  ActivityManager.getMyMemoryState(info)
  return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
}

/**
 * Tells [observer] when this process' first activity starts (ON_START) and its last one stops
 * (ON_STOP).
 */
fun registerProcessLifecycleObserver(
  application: Application,
  observer: (Activity, Lifecycle.Event) -> Unit
) {
  application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
      if (started++ == 0) observer(activity, Lifecycle.Event.ON_START)
    }

    override fun onActivityStopped(activity: Activity) {
      if (--started == 0) observer(activity, Lifecycle.Event.ON_STOP)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
  })
}
