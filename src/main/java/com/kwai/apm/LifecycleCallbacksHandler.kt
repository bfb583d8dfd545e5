package com.kwai.apm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Follows the application's activities so that reports and callers can name the one on top.
 * Registered by the crash monitor when it starts.
 */
object LifecycleCallbacksHandler : Application.ActivityLifecycleCallbacks {

  private var currentActivity: WeakReference<Activity>? = null
  private var registered = false

  @JvmStatic
  @Synchronized
  fun init(application: Application) {
    if (!registered) {
      registered = true
      application.registerActivityLifecycleCallbacks(this)
    }
  }

  @JvmStatic
  fun getCurrentActivity(): Activity? = currentActivity?.get()

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    currentActivity = WeakReference(activity)
  }

  override fun onActivityResumed(activity: Activity) {
    currentActivity = WeakReference(activity)
  }

  override fun onActivityDestroyed(activity: Activity) {
    if (currentActivity?.get() === activity) {
      currentActivity = null
    }
  }

  override fun onActivityStarted(activity: Activity) {}
  override fun onActivityPaused(activity: Activity) {}
  override fun onActivityStopped(activity: Activity) {}
  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
