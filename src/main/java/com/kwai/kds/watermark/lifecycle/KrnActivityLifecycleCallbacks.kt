/*
 * Keeps the most recently created or resumed activity so other code can fetch it later. The static
 * register call hooks this single object into an application's lifecycle events. Until a first
 * activity has been created or resumed after that, getCurrentActivity returns null. Every method
 * first asks PatchProxy, and returns early (or with PatchProxy's result) when PatchProxy reports
 * the call handled.
 */
package com.kwai.kds.watermark.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.annotation.Keep

import com.kuaishou.krn.utils.Weak
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import kotlin.jvm.JvmStatic

@Keep
object KrnActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

  /**
   * Shared by the callbacks that write it and by getCurrentActivity, which reads it; it is held
   * through the Weak delegate rather than as a plain reference.
   */
  private var mCurActivity: Activity? by Weak()

  @JvmStatic
  public fun registerActivityLifecycleCallbacks(application: Application?) {
    if (PatchProxy.applyVoidOneRefs(
        application,
        null,
        KrnActivityLifecycleCallbacks::class.java,
        "3"
      )
    ) {
      return
    }

    // A null application is ignored; the object registers itself, so all later lifecycle events of
    // that application reach these overrides.
    application?.registerActivityLifecycleCallbacks(KrnActivityLifecycleCallbacks)
  }

  public fun getCurrentActivity(): Activity? {
    val result = PatchProxy.apply(this, KrnActivityLifecycleCallbacks::class.java, "4")
    // Any result other than the PatchProxyResult class marker is returned in place of the stored
    // activity.
    if (result != PatchProxyResult::class.java) {
      return result as Activity?
    }

    return mCurActivity
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    if (PatchProxy.applyVoidTwoRefs(
        activity,
        savedInstanceState,
        this,
        KrnActivityLifecycleCallbacks::class.java,
        "5"
      )
    ) {
      return
    }

    mCurActivity = activity
  }

  override fun onActivityStarted(activity: Activity) {
    if (PatchProxy.applyVoidOneRefs(
        activity,
        this,
        KrnActivityLifecycleCallbacks::class.java,
        "6"
      )
    ) {
      return
    }
  }

  override fun onActivityResumed(activity: Activity) {
    if (PatchProxy.applyVoidOneRefs(
        activity,
        this,
        KrnActivityLifecycleCallbacks::class.java,
        "7"
      )
    ) {
      return
    }

    // The field is set on resume as well as on create, so returning to an existing activity
    // updates it; pause, stop and destroy leave it unchanged.
    mCurActivity = activity

  }

  override fun onActivityPaused(activity: Activity) {
    if (PatchProxy.applyVoidOneRefs(
        activity,
        this,
        KrnActivityLifecycleCallbacks::class.java,
        "8"
      )
    ) {
      return
    }
  }

  override fun onActivityStopped(activity: Activity) {
    if (PatchProxy.applyVoidOneRefs(
        activity,
        this,
        KrnActivityLifecycleCallbacks::class.java,
        "9"
      )
    ) {
      return
    }
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    if (PatchProxy.applyVoidTwoRefs(
        activity,
        outState,
        this,
        KrnActivityLifecycleCallbacks::class.java,
        "10"
      )
    ) {
      return
    }
  }

  override fun onActivityDestroyed(activity: Activity) {
    if (PatchProxy.applyVoidOneRefs(
        activity,
        this,
        KrnActivityLifecycleCallbacks::class.java,
        "11"
      )
    ) {
      return
    }
  }

}
