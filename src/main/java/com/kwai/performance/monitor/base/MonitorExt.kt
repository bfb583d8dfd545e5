package com.kwai.performance.monitor.base

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.kwai.middleware.skywalker.utils.SystemUtils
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

fun getProcessName(): String = SystemUtils.getProcessName(MonitorManager.getApplication())

fun isMainProcess(): Boolean = SystemUtils.isInMainProcess(MonitorManager.getApplication())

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
