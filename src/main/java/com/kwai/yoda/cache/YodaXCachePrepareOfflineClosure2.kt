/*
 * Takes the offline matcher found for a page and decides how to prepare it. It keeps only the
 * matched packages whose manifest file exists. If none remain, it adds the config's no-hyId hosts
 * to the XCacheInfo for pre-connect and stops. Otherwise, when blink is enabled, it subscribes to
 * the matcher's responses and either injects each one into memory or parks it in
 * waitInjectBlinkList when no memory injector exists. It then passes the remaining packages to
 * YodaXCache.prepareOfflineConnect.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.connect.pre.YodaPreConnectManager
import com.kwai.yoda.offline.OfflineFileMatcher
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.session.logger.webviewload.XCacheInfo
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal class YodaXCachePrepareOfflineClosure2(
  private val cacheConfig: YodaXConfig.CacheConfig,
  private val prepareTask: XCacheInfo
) : Consumer<OfflineFileMatcher?> {

  override fun accept(matcher: OfflineFileMatcher?) {
    val storageOfflineList = matcher?.allMatchOfflineList
    // A null matcher or a null match list gives null, so both go to the empty branch below.
    // Entries whose hyId has no manifest file are dropped: for example, three matches with one
    // missing manifest leave two.
    val offlineList =
      if (matcher == null || storageOfflineList == null) null else arrayListOf<OfflinePackageMatchInfoDB>().apply {
        for (offline in storageOfflineList) {
          if (OfflinePackageHandler.isManifestFileExists(offline?.hyId)) {
            add(offline)
          }
        }
      }
    if (offlineList.isNullOrEmpty()) {
      YodaLogcat.i("YodaXCache", "offlineList isNullOrEmpty")
      // 表示没有匹配上离线包，尝试对离包外的域名在主进程里预连接
      cacheConfig.ksPreConnectNoHyHostList?.takeIf { it.isNotEmpty() }?.let {
        prepareTask.prepareConnectHostList.addAll(it)
        if (YodaPreConnectManager.ksPreConnectBefore) {
          YodaPreConnectManager.ksPreConnectOrDNSResolve(prepareTask)
          YodaLogcat.d("YodaXCache", "[YodaXCache] ksPreConnectUrl on main, only no hyid")
        }
      }
      // Returning early means neither blink injection nor prepareOfflineConnect runs when there
      // are no usable packages.
      return
    }
    // enableBlink must be exactly true; a null value counts as off.
    if (cacheConfig.enableBlink == true) {
      // Unset config flags fall back to these defaults: code cache off, last code cache reused, JS
      // code cache off, blink not limited to one run, and blink limited to JS.
      matcher?.getAllResponses(
        packageInfo = offlineList,
        enableCodeCache = cacheConfig.enableCodeCache ?: false,
        useLastCodeCache = cacheConfig.useLastCodeCache ?: true,
        needJsCodeCache = cacheConfig.needJsCodeCache ?: false,
        blinkOnlyOnce = cacheConfig.blinkOnlyOnce ?: false,
        blinkOnlyJs = cacheConfig.blinkOnlyJs ?: true
      )?.subscribe(Consumer<MatchedResult> {
        YodaLogcat.i(
          "YodaXCache",
          "[YodaXCache] prepareInjectMemory, " + "prepare_inject_resource: " +
              "${it.needInjectUrls?.contentToString()} , mimeType: ${it.mimeType}, " +
              "responseHeaders size:${it.responseHeaders?.size}, " +
              "datas size:${it.datas?.size} at thread: ${Thread.currentThread().name}, time:${System.currentTimeMillis()}"
        )
        if (KsBlinkMemoryHelper.memoryInjector == null) {
          // 表示没有注册有效的内存注入器
          prepareTask.waitInjectBlinkList.add(it)
        } else {
          // blinkSupport is set to true only while it is still null, so a value that is already
          // false stays false.
          if (prepareTask.blinkSupport == null) {
            prepareTask.blinkSupport = true
          }
          YodaXCache.injectMemoryCache(it, prepareTask)
        }
      }, OfflinePrepareErrorConsumer)
    }
    // Called whether or not enableBlink is set, right after the subscribe call returns.
    YodaXCache.prepareOfflineConnect(offlineList, prepareTask, cacheConfig)
  }

}
