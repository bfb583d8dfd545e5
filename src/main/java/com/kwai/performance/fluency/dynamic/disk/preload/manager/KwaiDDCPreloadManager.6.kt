package com.kwai.performance.fluency.dynamic.disk.preload.manager

import android.os.Handler
import com.google.gson.Gson
import com.kwai.async.Async
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadBizMessage
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCDownloadControlData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadDenyPolicyData
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadManagerReportData
import com.kwai.performance.fluency.dynamic.disk.preload.provider.DDCPreloadProvider
import com.kwai.performance.monitor.base.MonitorLogger
import com.velbeno.utility.DigestUtils
import com.velbeno.utility.KLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

object KwaiDDCPreloadManager {

  private var mHandler: Handler? = null

  private var sEnableReport = false

  @Volatile private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig

  private var mPeopleTags = CopyOnWriteArrayList<String>()

  private var mDiskToleranceScore = -1.0f

  private var mPreloadReportDataList = ConcurrentLinkedQueue<KwaiDDCDownloadControlData>()

  private val mGson = Gson()

  private var mInitSuccess = AtomicBoolean(false)

  private val keepPathMap = ConcurrentHashMap<String, Boolean>()

  private var sReuseDenyPolicyDataMap = ConcurrentHashMap<String, KwaiDDCPreloadDenyPolicyData>()

  // key: params.md5, value: (policy, expireTime)
  private var mPreloadPolicyCacheMap = ConcurrentHashMap<String, Pair<Int, Long>>()
  private var curPolicyCount = AtomicInteger(0)
  private var maxPolicyCount = AtomicInteger(0)

  @JvmStatic
  fun isPreloadableWithParams(params: Map<String, Any?>): Boolean {
    val startTime = System.nanoTime()
    val bizMessage = KwaiDDCDownloadBizMessage().apply {
      bizType = params["bizType"] as? String ?: ""
      bizFt = params["bizFt"] as? String ?: ""
      downloadUrl = params["downloadUrl"] as? String ?: ""
      ftList = params["ftList"] as? List<String> ?: ArrayList()
      diskCachePath = params["diskCachePath"] as? String ?: ""
      // A missing cache key becomes the literal text "NULL" rather than an empty string, unlike
      // the other string fields.
      diskCacheKey = params["diskCacheKey"] as? String ?: "NULL"
      isActivity = params["isActivity"] as? Boolean ?: false
      // Missing numeric fields default to -1, and a value of the wrong boxed type (for example a
      // Long passed for an Int field) also falls back to -1 because of the safe cast.
      activityExpireTime = params["activityExpireTime"] as? Long ?: -1L
      totalRange = params["totalRange"] as? Int ?: -1
      topNRange = params["topNRange"] as? Int ?: -1
      curRange = params["curRange"] as? Int ?: -1
      diskDDCCachePath = params["diskDDCCachePath"] as? String ?: ""
      downloadPriority = params["downloadPriority"] as? Int ?: -1
      customParams = params["customParams"] as? Map<String, Any> ?: hashMapOf()
    }
    // Fails open: until init succeeds every request is allowed, and this check must stay before
    // any read of sPreloadControlConfig, which is lateinit and would throw if read before
    // assignment.
    if (!mInitSuccess.get()) {
      KLogger.w("KwaiDDCPreloadManager", "[isPreloadableWithParams] init not success，可预下载")
      return true
    }
    if (!sPreloadControlConfig.enableControl) {
      KLogger.i("KwaiDDCPreloadManager", "[isPreloadableWithParams] don't enable preload control，可预下载")
      return true
    }
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i("KwaiDDCPreloadManager", "[isPreloadableWithParams] params: ${mGson.toJson(bizMessage)}")
    }
    // Requests whose priority does not mark them as preloads are never throttled, so the policy
    // lookup below runs only for preload traffic.
    val isPreload = isPreloadRequest(bizMessage.downloadPriority)
    if (!isPreload) {
      KLogger.i("KwaiDDCPreloadManager", "[isPreloadableWithParams] 非预下载请求，priority: ${bizMessage.downloadPriority}")
      return true
    }
    // 判断是否需要预下载
    val policy = getPolicyFromBizMessage(bizMessage, false, "isPreloadableWithParams")
    // Elapsed time in microseconds, e.g. a 2,500,000 ns gap gives 2500.
    val costTime = (System.nanoTime() - startTime) / 1000
    if (sPreloadControlConfig.enablePrintLog) {
      KLogger.i(
          "KwaiDDCPreloadManager",
          "[isPreloadableWithParams] ${bizMessage.diskDDCCachePath} result policy: $policy, cost time:$costTime μs")
    }
    // Only a negative policy blocks the download, and only blocked requests are added to the
    // report queue here; allowed ones return without recording.
    if (policy >= 0) {
      return true
    } else {
      updateReportData(policy, bizMessage, null, costTime = costTime)
      return false
    }
  }

  @JvmStatic
  fun onBackground() {
    if (!mInitSuccess.get()) {
      KLogger.w("KwaiDDCPreloadManager", "[onBackground] don't report because init not success")
      return
    }
    if (sPreloadControlConfig.enableControl) {
      if (sPreloadControlConfig.enablePrintLog) {
        KLogger.i("KwaiDDCPreloadManager", "[onBackground]: keep path count: ${keepPathMap.size}")
        KLogger.i("KwaiDDCPreloadManager", "[onBackground]: keep path: ${mGson.toJson(keepPathMap.keys())}")
      }
      saveKeepPathToSP()
      if (sPreloadControlConfig.enableReuseDenyPolicy) {
        if (sReuseDenyPolicyDataMap.isNotEmpty()) {
          saveReusePolicyDataToSP()
        }
      }
      // Reporting is skipped when nothing is queued, which avoids scheduling an empty background
      // task.
      if (sEnableReport && mPreloadReportDataList.isNotEmpty()) {
        reportPreloadManagerData(triggerBy = "ON_BACKGROUND")
      }
    }
  }

  @JvmStatic
  fun reportPreloadManagerData(triggerBy: String) {
    Async.execute {
      try {
        val isOnBackground = (triggerBy == "ON_BACKGROUND")
        // The peak policy count is only sent for background-triggered reports with allow-policy
        // reuse enabled; otherwise -1 marks it as absent.
        val reportMaxPolicyCount =
            if (isOnBackground && sPreloadControlConfig.enableReuseAllowPolicy) maxPolicyCount.get()
            else -1
        // Snapshot first, then clear, so the report is built from a stable array; items queued
        // between toArray and clear are dropped without being reported.
        val dataArray: Array<Any> = mPreloadReportDataList.toArray()
        if (dataArray.isNotEmpty()) {
          val downloadData = dataArray.toList() as List<KwaiDDCDownloadControlData>
          mPreloadReportDataList.clear()
          // 上报预下载控制相关数据
          val reportData =
              KwaiDDCPreloadManagerReportData(
                  sPreloadControlConfig,
                  downloadData,
                  mPeopleTags,
                  mDiskToleranceScore,
                  DDCPreloadProvider.isFirstLaunch(),
                  reportMaxPolicyCount)
          val jsonStr = mGson.toJson(reportData)
          MonitorLogger.addCustomEvent("android_dynamic_disk_cache_preload_statis", jsonStr)
          if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i("KwaiDDCPreloadManager", "upload preload control data count: ${downloadData.size}")
            KLogger.i("KwaiDDCPreloadManager", "upload preload control data: $jsonStr")
          }
        }
      } catch (throwable: Exception) {
        KLogger.w("KwaiDDCPreloadManager", "upload preload control data exception: ${throwable.message}")
      }
    }
  }

  // 保存允许预判策略
  private fun saveAllowPreloadPolicy(paramsStr: String, policy: Int, expireTime: Long) {
    // Runs on mHandler's thread; if mHandler is null nothing is saved and the counters stay
    // unchanged.
    mHandler?.post {
      val md5ParamsStr = DigestUtils.md5Hex(paramsStr)
      // Once the cache holds saveAllowPolicyLimit entries, new policies are dropped rather than
      // evicting old ones.
      if (mPreloadPolicyCacheMap.size < sPreloadControlConfig.saveAllowPolicyLimit) {
        mPreloadPolicyCacheMap[md5ParamsStr] = Pair(policy, expireTime)
      } else {
        if (sPreloadControlConfig.enablePrintLog) {
          KLogger.i("KwaiDDCPreloadManager", "[saveAllowPreloadPolicy] over limit! drop params: $md5ParamsStr, policy: $policy")
        }
      }
      // The count grows even when the entry was dropped or overwrote an existing key, so it tracks
      // save attempts, and maxPolicyCount keeps the highest value seen.
      maxPolicyCount.set(maxPolicyCount.get().coerceAtLeast(curPolicyCount.incrementAndGet()))
      if (sPreloadControlConfig.enablePrintLog) {
        KLogger.i("KwaiDDCPreloadManager", "[saveAllowPreloadPolicy] params: $paramsStr-${DigestUtils.md5Hex(paramsStr)}, policy: $policy, cur save policy count: $curPolicyCount, max count: ${maxPolicyCount.get()}")
      }
    }
  }

  private fun saveKeepPathToSP() {
    Async.execute { doSaveKeepPathToSP() }
  }
}
