/*
 * Turns one offline package record into a stream of MatchedResult values, one for each content
 * entry that passes the filters. Code cache files are looked up once, before the stream is built,
 * and every entry shares that map, any error text and the tag used. Entries are spread over io
 * threads, and each is resolved to a file, read fully and given its inject URL lists. sequential()
 * merges the rails, so results need not follow entry order.
 */
package com.kwai.yoda.offline

import com.kuaishou.webkit.extension.KwSdk
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.yoda.Yoda
import com.kwai.yoda.cache.KsBlinkMemoryHelper
import com.kwai.yoda.cache.codecache.YodaCodeCacheManager
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.io.File

/**
 * The flags are fixed at construction, and the matcher does the file check, response building and
 * inject URL preparation for each entry.
 */
class OfflineFileMatcherGetAllResponsesClosure3(
    val matcher: OfflineFileMatcher,
    val enableCodeCache: Boolean,
    val useLastCodeCache: Boolean,
    val blinkOnlyJs: Boolean,
    val needJsCodeCache: Boolean,
    val blinkOnlyOnce: Boolean
) :
        Function<OfflinePackageMatchInfoDB, Observable<MatchedResult>> {
    override fun apply(db: OfflinePackageMatchInfoDB): Observable<MatchedResult> {
        val packageFileFolder = OfflinePackageHandler.getPackageFileFolder(db.hyId)
        // These three are assigned only here, before the stream starts, and are then read
        // unchanged by every parallel map call.
        var codeCacheFiles: Map<String, File>? = null
        var blinkCacheErrorMessage: String? = null
        var lastBlinkCacheTag: String? = null
        try {
            if (enableCodeCache) {
                // The last-tag path runs only when there is no memory injector, the core is not
                // loaded and useLastCodeCache is set. A null or empty stored tag leaves
                // codeCacheFiles null, so no entry gets a cache binary.
                if (KsBlinkMemoryHelper.memoryInjector == null && !KwSdk.isCoreLoaded() && useLastCodeCache) {
                    lastBlinkCacheTag = Yoda.get().yodaStorage.codeCacheTag?.takeIf { it.isNotEmpty() }
                    if (lastBlinkCacheTag != null) {
                        codeCacheFiles = YodaCodeCacheManager.getCodeCacheFilesByTag(
                            db.hyId, packageFileFolder.absolutePath, db.version, lastBlinkCacheTag
                        )
                    }
                } else {
                    codeCacheFiles = YodaCodeCacheManager.getCodeCacheFiles(
                        db.hyId, packageFileFolder.absolutePath, db.version
                    )
                }
            } else {
                YodaLogcat.i("YodaCodeCache", "getAllResponses: code cache is disabled")
            }
        } catch (e: Exception) {
            // A lookup failure does not stop the stream: codeCacheFiles keeps whatever was
            // assigned, and this message goes into every result.
            blinkCacheErrorMessage = "hy:${db.hyId}, ${e.message}"
            YodaLogcat.e("OfflineFileMatcher", "getAllResponses, getCodeCacheFiles, $blinkCacheErrorMessage")
        }

        // Null or empty keys are dropped, and with blinkOnlyJs any key containing ".css" anywhere
        // is dropped too. The remaining entries run on io threads, where content types that map to
        // -1 are skipped.
        return Flowable.fromIterable(db.contentMap.entries)
            .filter { !it.key.isNullOrEmpty() && !(blinkOnlyJs && it.key.contains(".css")) }
            .parallel()
            .runOn(AzerothSchedulers.io())
            .filter { KsBlinkMemoryHelper.convertResourceType(it.value.contentType) != -1 }
            .map { entry ->
                val url = entry.key
                // 通过包id、文件名称，返回文件地址
                val file = when {
                    // Falls back to the package folder path when the handler is absent or returns
                    // null.
                    YodaSwitchHelper.udeConfig.enable -> Yoda.get().offlinePackageHandler?.getDetailFile(db.hyId, url)
                        ?: File(packageFileFolder, url)

                    else -> File(packageFileFolder, url)
                }

                // A missing file gives a result with no bytes, whose inject set and error array
                // both hold just this URL.
                if (!matcher.isFileExist(file)) {
                    return@map MatchedResult(setOf(url), arrayOf(url))
                }

                val webResourceResponse = matcher.createWebResponse(file, null, entry.value)

                // If it fails to get the response stream, the fileString of the response is null.
                // Use fileString as a token to judge whether it can be blinked.
                // When the file cannot be blinked, the file path is returned.
                var fileString: ByteArray? = try {
                    webResourceResponse.data?.readBytes()
                } catch (e: Exception) {
                    YodaLogcat.i("OfflineFileMatcher", "response readBytes exception: ${e.message}")
                    null
                } finally {
                    // The stream is closed whether reading succeeded or threw; a null stream
                    // leaves fileString null.
                    webResourceResponse.data?.close()
                }
                YodaLogcat.i("[getAllResponsesTest] $url end at: Thread ${Thread.currentThread().name}")
                if (fileString == null || fileString.isEmpty()) {
                    return@map MatchedResult(setOf(url), arrayOf(url))
                }

                val valuedUrls = matcher.prepareInjectUrls(entry, db)
                val cacheCodeFileString = codeCacheFiles?.get(entry.key)?.readBytes()

                // 如果无法走code cache，是否强制走blink js inject
                val targetInjectUrls = if (cacheCodeFileString == null || cacheCodeFileString.isEmpty()) {
                    var newInjectUrls: List<String> = valuedUrls.toList()
                    // With needJsCodeCache, a key containing ".js" returns early, so the bytes
                    // just read are dropped.
                    if (needJsCodeCache && entry.key.contains(".js")) {
                        // 如果开启了js code cache，并且当前url包含.js，则直接返回结果不走后续流程
                        return@map MatchedResult(valuedUrls, arrayOf(url))
                    } else if (blinkOnlyOnce) {
                        // 只在第一次渲染时走blink js inject
                        val injectUrls = KsBlinkMemoryHelper.getBlinkInjectedUrls()
                        // Keeps only URLs not yet blink-injected: for valuedUrls {a, b} and
                        // injected {a}, this gives [b].
                        newInjectUrls = mutableListOf<String>().apply {
                            valuedUrls.forEach { url ->
                                if (!injectUrls.contains(url)) {
                                    add(url)
                                }
                            }
                        }
                    }
                    newInjectUrls
                } else valuedUrls.toList()

                // injectUrls always gets the full set; errorInjectUrls gets the narrowed list, or
                // the full set whenever a cache binary was found.
                MatchedResult(
                    injectUrls = valuedUrls,
                    errorInjectUrls = targetInjectUrls.toTypedArray(),
                    fileString = fileString,
                    encoding = webResourceResponse.mimeType,
                    headers = webResourceResponse.responseHeaders,
                    codeCacheBinary = cacheCodeFileString,
                    hasCodeCacheErrorMessage = blinkCacheErrorMessage,
                    newestTag = lastBlinkCacheTag
                )
            }
            .sequential()
            .toObservable()
    }
}
