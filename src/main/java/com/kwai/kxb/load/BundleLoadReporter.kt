/*
 * Fills a load result with bundle, disk and timing details and logs it as a stat event on the IO
 * scheduler.
 */
package com.kwai.kxb.load

import com.kwai.kxb.KxbManager
import com.kwai.kxb.preload.Preloader
import com.kwai.kxb.stat.StatLogger
import com.kwai.kxb.storage.clean.StorageCleaner
import com.kwai.kxb.utils.KxbSchedulers

object BundleLoadReporter {
    private fun getCleanupFlag(): Int = if (StorageCleaner.isCleanupEnabled()) 1 else 0

    fun reportLoad(bundleLoadStep: LoadResult) {
        // The end time is taken on the calling thread before scheduling, so waiting on the IO
        // scheduler does not inflate it.
        val reportTime = System.currentTimeMillis()
        KxbSchedulers.ioScheduler.scheduleDirect {
            bundleLoadStep.endTime = reportTime
            // Bundle fields and a success result of 1 are set only when load info is present;
            // otherwise result keeps whatever value it already had.
            bundleLoadStep.loadInfo?.let {
                bundleLoadStep.bundleVersionCode = it.bundle.versionCode
                bundleLoadStep.bundleVersion = it.bundle.digest
                bundleLoadStep.taskId = it.bundle.mainBundle.taskId
                bundleLoadStep.bundleSource = it.bundle.mainBundle.bundleSource
                bundleLoadStep.result = 1
                bundleLoadStep.cacheType = it.cacheType
            }
            bundleLoadStep.lowDiskState = getCleanupFlag()
            bundleLoadStep.lastPreloadTime = Preloader.lastPreloadTime
            bundleLoadStep.appCreateTime = KxbManager.kxbConfig.appInfo.appCreateTime
            bundleLoadStep.appLaunchFinishTime = KxbManager.kxbConfig.appInfo.appLaunchFinishTime
            StatLogger.logEvent("kxb_v2_load_result", bundleLoadStep, bundleLoadStep.bundleId)
        }
    }
}
