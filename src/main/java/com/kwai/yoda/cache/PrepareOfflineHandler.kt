/*
 * Takes the offline file matcher for a page and prepares its offline resources. Only matched
 * packages whose manifest file exists are kept. If none remain, it records configured non-offline
 * hosts for pre-connection, may start that right away, and stops. Otherwise, with blink enabled,
 * it loads all matched responses and either injects each into memory cache or holds it on the task
 * until an injector exists. It then passes the kept list to YodaXCache.prepareOfflineConnect.
 */
package com.kwai.yoda.cache

import com.kwai.yoda.connect.pre.YodaPreConnectManager
import com.kwai.yoda.offline.OfflineFileMatcher
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.session.logger.webviewload.XCacheInfo
import com.kwai.yoda.kernel.debug.YodaLogcat

import io.reactivex.functions.Consumer

internal class PrepareOfflineHandler(
    val cacheConfig: YodaXConfig.CacheConfig,
    val prepareTask: XCacheInfo
) : Consumer<OfflineFileMatcher?> {
    override fun accept(matcher: OfflineFileMatcher?) {
        // 本地的不存展开文件的先不处理
        val offlineList = matcher?.allMatchOfflineList?.filter {
            // A null matcher yields a null list, which takes the same early-exit path as an empty
            // one.
            OfflinePackageHandler.isManifestFileExists(it.hyId)
        }
        if (offlineList.isNullOrEmpty()) {
            YodaLogcat.i("YodaXCache", "offlineList isNullOrEmpty")
            if (!cacheConfig.ksPreConnectNoHyHostList.isNullOrEmpty()) {
                // Runs only when the host list has entries, which the check just above guarantees
                // for the !! read.
                prepareTask.prepareConnectHostList.addAll(cacheConfig.ksPreConnectNoHyHostList!!)

                // 处理业务添加的预链接
                YodaPreConnectManager.apply {
                    // Pre-connect or DNS resolution starts here only when ksPreConnectBefore is
                    // set. Otherwise the hosts are just recorded on prepareTask.
                    if (ksPreConnectBefore) {
                        ksPreConnectOrDNSResolve(prepareTask)
                        YodaLogcat.d(
                            "YodaXCache",
                            "[YodaXCache] ksPreConnectUrl on main, only no hyid"
                        )
                    }
                }
            }
            // Returning skips both blink injection and prepareOfflineConnect, since no offline
            // package is left to work on.
            return
        }

        // 可信js预缓存
        if (cacheConfig.enableBlink == true) {
            // Runs only when enableBlink is exactly true, so a null value counts as off. Unset
            // flags fall back to code cache off, last code cache reused, JS code cache not needed,
            // blink not limited to once, and JS only.
            matcher?.getAllResponses(
                offlineList,
                enableCodeCache = cacheConfig.enableCodeCache ?: false,
                useLastCodeCache = cacheConfig.useLastCodeCache ?: true,
                needJsCodeCache = cacheConfig.needJsCodeCache ?: false,
                blinkOnlyOnce = cacheConfig.blinkOnlyOnce ?: false,
                blinkOnlyJs = cacheConfig.blinkOnlyJs ?: true
            )?.subscribe(
                Consumer { matchedResult: MatchedResult ->
                    YodaLogcat.i(
                        "YodaXCache",
                        "[YodaXCache] prepareInjectMemory, " +
                                "prepare_inject_resource: ${matchedResult.needInjectUrls?.contentToString()} , " +
                                "mimeType: ${matchedResult.mimeType}, " +
                                "responseHeaders size:${matchedResult.responseHeaders?.size}, " +
                                "datas size:${matchedResult.datas?.size} " +
                                "at thread: ${Thread.currentThread().name}, " +
                                "time:${System.currentTimeMillis()}"
                    )
                    // While no memory injector exists, each result is kept in waitInjectBlinkList.
                    // Otherwise it is injected at once.
                    if (KsBlinkMemoryHelper.memoryInjector == null) {
                        prepareTask.waitInjectBlinkList.add(matchedResult)
                    } else {
                        // blinkSupport becomes true only if still unset, so an earlier explicit
                        // value, including false, is kept.
                        if (prepareTask.blinkSupport == null) {
                            prepareTask.blinkSupport = true
                        }
                        YodaXCache.injectMemoryCache(matchedResult, prepareTask)
                    }
                },
                PrepareOfflineErrorLogger
            )
        }

        // Reached for every non-empty offline list, whether or not blink is enabled.
        YodaXCache.prepareOfflineConnect(offlineList, prepareTask, cacheConfig)
    }
}
