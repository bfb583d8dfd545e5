/*
 * Builds and reports snapshots of the live React instances. log counts instances by state, sends a
 * one-time event when the total reaches a configured threshold, and sends a statistics event only
 * when the snapshot differs from the previous one. The last snapshot is kept so getInstancesReport
 * can return it as JSON, while getEncodedInstancesMemoryReport returns per-bundle memory data
 * capped at MAX_REPORT_COUNT entries. The synchronized methods guard the shared flag and the last
 * snapshot. Each method first offers the call to PatchProxy and returns its result when it handles
 * the call.
 */
package com.kuaishou.krn.instance.log

import com.facebook.react.bridge.queue.ReactThreadMonitor
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.apm.MemoryMonitor
import com.kuaishou.krn.instance.KrnReactInstance
import com.kuaishou.krn.instance.KrnReactInstanceState
import com.kuaishou.krn.log.KrnEventLogger
import com.kuaishou.krn.log.sample.KdsPreloadSampler
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object KrnReactInstanceReport {
  private const val MAX_REPORT_COUNT = 10

  /**
   * Set once the abnormal-count event has been sent; nothing here resets it, so that event fires
   * at most once per process.
   */
  private var mHasAbnormalInstanceCountReported = false
  private var mLastLogParams: KrnReactInstanceLogParams? = null
  private fun buildMultiInstanceLogJson(
    instances: List<KrnReactInstance>,
    reason: String,
  ): KrnReactInstanceLogParams {
    val patchResult = PatchProxy.applyTwoRefs(instances, reason, this, KrnReactInstanceReport::class.java, "5")
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as KrnReactInstanceLogParams
    }
    val params = KrnReactInstanceLogParams()
    params.apply {
      totalCount = instances.size
      this.reason = reason
      this.isDevelopMode = KrnManager.get().isRnDevelopMode
      for (instance in instances) {
        // States not listed are not counted, so totalCount can exceed the sum of the state counts;
        // the preload and active counts below are counted independently of state.
        when (instance.state) {
          KrnReactInstanceState.IDLE -> idleCount++
          KrnReactInstanceState.LOADING -> loadingCount++
          KrnReactInstanceState.READY -> readyCount++
          KrnReactInstanceState.BUSINESS_LOADING -> businessLoadingCount++
          KrnReactInstanceState.DIRTY -> {
            dirtyCount++
            dirtyDetail.add(instance.id)
          }
          else -> {}
        }
        if (instance.isPreloaded) {
          preloadCount++
        }
        if (instance.reactInstanceManager.hasStartedCreatingInitialContext()) {
          activeRIMCount++
        }
      }
      jsThreadCount = ReactThreadMonitor.get("js")
      nativeModuleThreadCount = ReactThreadMonitor.get("native_modules")
    }
    return params
  }

  @get:Synchronized
  private val thresholdOfAbnormalInstanceCount: Int
    private get() {
      val patchResult = PatchProxy.apply(this, KrnReactInstanceReport::class.java, "6")
      if (patchResult != PatchProxyResult::class.java) {
        return (patchResult as Number).toInt()
      }
      // Read on every access, and falls back to 50 when the switch manager is absent.
      return KrnInternalManager.getKrnConfig()
          .switchManager
          ?.getInt("krn_multi_instance_abnormal_threshold", 50) ?: 50
    }

  @Synchronized
  fun getEncodedInstancesMemoryReport(): JsonElement {
    val patchResult = PatchProxy.apply(this, KrnReactInstanceReport::class.java, "4")
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as JsonElement
    }
    try {
      var allBundlesMemoryInfo: Map<*, *> = MemoryMonitor.allInstancesMemoryInfo
      // Keep only the first MAX_REPORT_COUNT bundles in the report
      if (allBundlesMemoryInfo.size > MAX_REPORT_COUNT) {
        val bundleName2memory: MutableMap<Any?, Any?> = mutableMapOf()
        var count = 0
        // Keeps entries in the map's iteration order: with 13 bundles, entries 1 to 10 are copied
        // and 11 to 13 are skipped, though the loop still visits them.
        for (entry in allBundlesMemoryInfo) {
          count++
          if (count <= MAX_REPORT_COUNT) {
            bundleName2memory[entry.key] = entry.value
          }
        }
        allBundlesMemoryInfo = bundleName2memory
      }
      // The bundles and memories lists share indexes, so the n-th memory belongs to the n-th
      // bundle.
      return KrnManager.get().gson.toJsonTree(
        mapOf<String, Any>(
          "bundles" to allBundlesMemoryInfo.keys.toList(),
          "memories" to allBundlesMemoryInfo.values.toList()))
    } catch (e: Exception) {
      KrnLog.e("ReactNative", "getInstancesMemoryReport error", e)
    }
    return JsonNull.INSTANCE
  }

  @Synchronized
  fun getInstancesReport(): JsonElement {
    val patchResult = PatchProxy.apply(this, KrnReactInstanceReport::class.java, "3")
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as JsonElement
    }
    // copy() rebuilds only constructor properties, so the returned JSON has an empty dirtyDetail
    // and an empty reason; before the first log call, result is null.
    val result = mLastLogParams?.copy(dirtyDetail = mutableListOf())
    try {
      return KrnManager.get().gson.toJsonTree(result)
    } catch (e: JsonIOException) {
      KrnLog.e("ReactNative", "getInstancesReport error", e)
    }
    return JsonNull.INSTANCE
  }

  @Synchronized
  fun log(instances: List<KrnReactInstance>, reason: String) {
    if (PatchProxy.applyVoidTwoRefs(instances, reason, this, KrnReactInstanceReport::class.java, "2")) {
      return
    }
    val params = buildMultiInstanceLogJson(instances, reason)
    // With the default threshold of 50, a log of exactly 50 instances already triggers the event.
    if (!mHasAbnormalInstanceCountReported && params.totalCount >= thresholdOfAbnormalInstanceCount) {
      KrnEventLogger.logCustomEvent("KRN_MULTI_INSTANCE_ABNORMAL_COUNT", params)
      mHasAbnormalInstanceCountReported = true
    }
    // Data class equality ignores reason, so a snapshot that differs from the last one only in
    // reason is neither stored nor logged.
    if (params != mLastLogParams) {
      mLastLogParams = params
      KrnEventLogger.logCustomEvent("krn_multi_instance_statistics", params)
    }
  }

  fun logPreloadInstanceUsage(instance: KrnReactInstance) {
    if (PatchProxy.applyVoidOneRefs(instance, this, KrnReactInstanceReport::class.java, "1")) {
      return
    }
    // Sends only when the sampler hits; versionCode is null when the instance has no bundleMeta.
    if (KdsPreloadSampler.getHitSample()) {
      KrnEventLogger.logCustomEvent(
        "krn_preload_usage",
        mapOf<String, Any?>(
          "bundleId" to instance.id,
          "versionCode" to instance.bundleMeta?.versionCode,
          "sceneType" to instance.preloadSceneType,
          "state" to instance.state.name))
    }
  }
}
