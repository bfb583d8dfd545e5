/*
 * Reports a bundle load as a stats event. scheduleLoad stamps the current time and queues a task
 * on the IO scheduler. That task fills the LoadRecord from its loadEntity, the clean state, the
 * preload timer and the app timings, then logs kxb_v2_load_result keyed by bundleId.
 */
package com.kwai.kxb.load

import com.kwai.kxb.KxbManager
import com.kwai.kxb.preload.PreloadManager
import com.kwai.kxb.stat.StatLogger
import com.kwai.kxb.storage.clean.CleanManager
import com.kwai.kxb.utils.KxbSchedulers

object LoadReporter {
  
  /**
   * Sent as the load code: 1 while CleanManager reports a clean in progress, otherwise 0.
   */
  private fun getCleanFlag(): Int = if (CleanManager.isCleaning()) 1 else 0
  
  fun scheduleLoad(bundleLoadStep: LoadRecord) {
    // The start time is taken when the task is scheduled, not when it runs.
    KxbSchedulers.ioScheduler.scheduleDirect(LoadTask(bundleLoadStep, System.currentTimeMillis()))
  }
  
  private class LoadTask(
    private val loadRecord: LoadRecord,
    private val startTime: Long
  ) : Runnable {
    override fun run() {
      with(loadRecord) {
        setStartTime(startTime)
        // With no loadEntity, the version, hash, cost, source, result and message setters are not
        // called.
        loadEntity?.let { loadEntity ->
          setVersionCode(loadEntity.bundle.versionCode)
          setBundleHash(loadEntity.bundle.versionName)
          setCostTime(loadEntity.bundle.mainBundle.getLoadCost())
          setSource(loadEntity.bundle.mainBundle.getSource())
          setResult(1)
          setLoadMessage(loadEntity.cacheType)
        }
        setLoadCode(getCleanFlag())
        setPreloadTime(PreloadManager.getPageTimer())
        setAppCreateTime(KxbManager.getRuntime().getMiscConfig().appCreateTime)
        setAppLaunchFinishTime(KxbManager.getRuntime().getMiscConfig().appLaunchFinishTime)
        StatLogger.logEvent("kxb_v2_load_result", loadRecord, loadRecord.bundleId)
      }
    }
  }
}
