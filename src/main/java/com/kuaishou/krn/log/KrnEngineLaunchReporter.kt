package com.kuaishou.krn.log

import android.os.SystemClock
import com.kuaishou.krn.experiment.krnEngineLaunchReporterRatio
import com.kuaishou.krn.log.model.KrnLogCommonParams
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.utils.VersionUtils

/**
 * The start of KRN's engines and pages, as the app runs: when the core JS runtime's preload
 * started and finished, which page was reported last and how long ago, and the delayed preloads.
 * The runtime's launch event goes out for the share of devices that krnEngineLaunchReporterRatio
 * names.
 */
object KrnEngineLaunchReporter {

  private const val KEY_ENGINE_LAUNCH = "krn_engine_launch"
  private const val KEY_DELAY_PRELOAD = "krn_delay_preload_interval"
  private const val KEY_SDK_START_UP = "krn_sdk_start_up"

  @Volatile
  private var preloadStartTime = -1L

  @Volatile
  private var preloadFinished = false

  @Volatile
  private var lastViewTime = -1L

  @Volatile
  private var lastBundleId: String? = null

  @Volatile
  private var lastComponentName: String? = null

  private val hitSample: Boolean by lazy { Math.random() < krnEngineLaunchReporterRatio }

  @JvmStatic
  fun onKrnPreloadJsRuntimeStart() {
    preloadStartTime = SystemClock.elapsedRealtime()
  }

  @JvmStatic
  fun onKrnPreloadJsRuntimeFinish() {
    preloadFinished = true
    if (preloadStartTime < 0 || !hitSample) {
      return
    }
    KrnEventLogger.logCustomStatEvent(
      KEY_ENGINE_LAUNCH, mapOf("preload_js_runtime_cost" to SystemClock.elapsedRealtime() - preloadStartTime)
    )
  }

  @JvmStatic
  fun isPreloadFinish(): Boolean = preloadFinished

  /** No page has been reported yet in this process. */
  @JvmStatic
  fun isFirstKrnViewLaunch(): Boolean = lastViewTime < 0

  /** Milliseconds since the last page was reported, -1 before the first. */
  @JvmStatic
  fun getIntervalBetweenViews(): Long =
    if (lastViewTime < 0) -1 else SystemClock.elapsedRealtime() - lastViewTime

  @JvmStatic
  fun getLastBundleId(): String? = lastBundleId

  @JvmStatic
  fun getLastComponentName(): String? = lastComponentName

  /** A page's load was reported: it becomes the last page. */
  @JvmStatic
  fun reportKdsPageAggregation(pageParams: KrnLogCommonParams) {
    lastBundleId = pageParams.bundleId
    lastComponentName = pageParams.componentName
    lastViewTime = SystemClock.elapsedRealtime()
  }

  /** A preload delayed under [tag] ran, [beginTime] (wall clock) after it was asked for. */
  @JvmStatic
  fun reportDelayPreloadInterval(tag: Long, beginTime: Long) {
    val interval = System.currentTimeMillis() - beginTime
    KrnLog.i("delay preload $tag ran after ${interval}ms")
    KrnEventLogger.logCustomStatEvent(KEY_DELAY_PRELOAD, mapOf("tag" to tag, "interval" to interval))
  }

  @JvmStatic
  fun reportInfoWhenKrnSdkStartUp() {
    KrnEventLogger.logCustomStatEvent(
      KEY_SDK_START_UP, mapOf("rn_version" to VersionUtils.getRNVersion(), "sdk_version" to VersionUtils.getSDKVersion(), "preload_finished" to preloadFinished)
    )
  }
}
