/*
 * Reports the result of one bundle load as a stat event. log stamps the end time on the caller's
 * thread, then fills the BundleLoadStep on the IO scheduler with bundle, disk, preload and
 * app-timing data and logs it under a fixed key.
 */
package com.kwai.kxb.load

import com.kwai.kxb.storage.clean.KxbDiskManager
import com.kwai.kxb.utils.KxbSchedulers
import com.kwai.kxb.KxbManager
import com.kwai.kxb.preload.KxbPreloadManager
import com.kwai.kxb.stat.StatLogger

/**
 * @description: 上报业务包加载结果
 */
object BundleLoadResultReporter {
  private const val KEY_BUNDLE_LOAD_RESULT = "kxb_v2_load_result"

  private val diskMode: Int
    get() {
      return if (KxbDiskManager.isInLowDiskMode()) 1 else 0
    }

  fun log(bundleLoadStep: BundleLoadStep) {
    // Read before scheduling, so time spent waiting in the IO queue is not counted in the load.
    val endTime = System.currentTimeMillis()
    KxbSchedulers.IO.scheduleDirect(Runnable {
      bundleLoadStep.endTime = endTime
      bundleLoadStep.bundleInfo?.let {
        bundleLoadStep.versionCode = it.bundle.versionCode
        bundleLoadStep.versionName = it.bundle.versionName
        bundleLoadStep.taskId = it.bundle.mainBundle.taskId
        bundleLoadStep.bundleSource = it.bundle.mainBundle.source
        // Result becomes 1 only when bundleInfo is set; otherwise the step keeps the result it
        // already had.
        bundleLoadStep.result = 1
        bundleLoadStep.cacheType = it.cacheType
      }
      bundleLoadStep.diskMode = diskMode
      bundleLoadStep.lastPreloadTime = KxbPreloadManager.lastUpdateTime
      bundleLoadStep.appCreateTime = KxbManager.kxbConfig.appSystemService.getAppCreateTime()
      bundleLoadStep.appLaunchFinishTime =
        KxbManager.kxbConfig.appSystemService.getAppLaunchFinishTime()
      StatLogger.logEvent(KEY_BUNDLE_LOAD_RESULT, bundleLoadStep, bundleLoadStep.bundleId)
    })
  }
}
