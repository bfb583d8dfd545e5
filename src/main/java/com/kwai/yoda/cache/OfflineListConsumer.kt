/*
 * Decides how a page load uses offline packages once the offline file matcher arrives. It keeps
 * only the matched packages whose hyId is already loaded. If none remain, it copies the config's
 * pre-connect URLs into XCacheInfo, pre-connects when async pre-connect is enabled, and stops.
 * Otherwise, when memory cache is enabled, it prepares resources for memory injection. Each match
 * result is then queued on XCacheInfo when no memory provider exists, or handed straight to
 * YodaXCache when one does. Either way it ends by calling prepareOffline with the filtered list.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.connect.pre.PreConnect
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.offline.OfflineFileMatcher
import com.kwai.yoda.offline.model.MatchResult
import com.kwai.yoda.session.logger.webviewload.XCacheInfo
import com.kwai.yoda.util.YodaLogger

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.Arrays

internal class OfflineListConsumer(
  private val cacheInfo: CodeCacheSwitch.CacheInfo,
  private val xCacheInfo: XCacheInfo
) : Consumer<OfflineFileMatcher?> {

  override fun accept(t: OfflineFileMatcher?) {
    // A null matcher or null matchedPackages yields null, which the next check treats like an
    // empty list.
    val offlineList = t?.matchedPackages?.filterTo(ArrayList()) {
      return@filterTo OfflinePackageHandler.instance.isHyIdLoaded(it.hyId)
    }

    if (offlineList.isNullOrEmpty()) {
      YodaLogger.logInfo("YodaXCache", "offlineList isNullOrEmpty")
      //没有离线包时直接进行预连接
      if (!cacheInfo.preConnectUrls.isNullOrEmpty()) {
        xCacheInfo.preConnectUrls.addAll(cacheInfo.preConnectUrls!!)
        if (PreConnect.isAsyncEnabled()) {
          PreConnect.preConnect(xCacheInfo)
          YodaLogger.logDebug("YodaXCache", "[YodaXCache] ksPreConnectUrl on main, only no hyid")
        }
      }
      return
    }
    val matcher = if (cacheInfo.enableMemoryCache == true) t else null

    matcher?.let { matchedOfflineFileMatcher ->
      val canNeedType = cacheInfo.canNeedType ?: false
      val canResType = cacheInfo.canResType ?: true
      val canCrossOrg = cacheInfo.canCrossOrg ?: false
      val checkBizCode = cacheInfo.checkBizCode ?: false
      val enableForeground = cacheInfo.enableForeground ?: true
      matchedOfflineFileMatcher.prepareResources(
        offlineList,
        canNeedType,
        canResType,
        canCrossOrg,
        checkBizCode,
        enableForeground
      )?.subscribe(Consumer<MatchResult> {
        YodaLogger.logInfo(
          "YodaXCache",
          "[YodaXCache] prepareInjectMemory, prepare_inject_resource: ${it.resourceUrls?.let { it1 -> Arrays.toString(it1) }} , mimeType: ${it.mimeType}, responseHeaders size:${it.responseHeaders?.size}, datas size:${it.data?.size} at thread: ${Thread.currentThread().name}, time:${System.currentTimeMillis()}"
        )
        // 没有可用的内存提供者时先暂存匹配结果
        if (KsBlinkMemoryHelper.instance.memoryProvider == null) {
          xCacheInfo.pendingMatchResults.add(it)
        } else {
          //直接使用的memory
          if (xCacheInfo.memoryInjected == null) {
            // Set only while still null, so an earlier value is kept.
            xCacheInfo.memoryInjected = true
          }
          YodaXCache.instance.handleMatchResult(it, xCacheInfo)
        }
      }, NestedLogErrorConsumer)
    }
    YodaXCache.instance.prepareOffline(
      offlineList = offlineList,
      xCacheInfo = xCacheInfo,
      cacheInfo = cacheInfo
    )
  }
}
