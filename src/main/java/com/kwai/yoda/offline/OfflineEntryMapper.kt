/*
 * Turns one manifest entry, a path key with its content params, into a MatchedResult for an RxJava
 * map stage. It reads the file's bytes from the package directory or, when the ude switch is on,
 * from the package handler's detail file. A missing or empty file yields a result that carries
 * only the key. Otherwise it takes inject URLs and response helpers from the parent's shared
 * matcher, attaches code cache bytes stored under the same key, and narrows the final URL list
 * using the parent's flags. The two AtomicReferences are read as each result is built, so it gets
 * whatever values they hold at that moment.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.Yoda
import com.kwai.yoda.cache.KsBlinkMemoryHelper
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.model.ManifestContentParam
import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Function
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * Map entry to it's response
 */
internal class OfflineEntryMapper(private val parent: OfflineFileMatcherGetAllResponsesClosure3,
                                  private val offlinePackage: OfflinePackageMatchInfoDB,
                                  private val packageFile: File,
                                  private val codeCacheFileMap: Map<String, File>?,
                                  private val codeCacheErrorMessage: AtomicReference<String?>,
                                  private val codeCacheLastTag: AtomicReference<String?>) : Function<Map.Entry<String, ManifestContentParam>, MatchedResult> {
    @Throws(IOException::class)
    override fun apply(entry: Map.Entry<String, ManifestContentParam>): MatchedResult {
        /**
         * if use ude feature, we find file according to the map
         */
        val file = if (YodaSwitchHelper.udeConfig.enable)
            // Falls back to the package directory when the handler is null or finds no detail
            // file.
            Yoda.get().offlinePackageHandler?.getDetailFile(offlinePackage.hyId, entry.key) ?:File(packageFile, entry.key)
        else File(packageFile, entry.key)

        if (!parent.matcher.isFileExist(file)) {
            return MatchedResult(setOf(entry.key), arrayOf(entry.key))
        }

        val response = parent.matcher.createWebResponse(file, null, entry.value)
        // use closes the stream even if reading fails; a failed read becomes null and ends in the
        // key-only result below.
        val bs = response.data?.use {
            try {
                it.readBytes()
            } catch (ex: Exception) {
                YodaLogcat.i("OfflineFileMatcher", "response readBytes exception: ${ex.message}")
                null
            }
        }
        Thread.currentThread().run {
            YodaLogcat.i("[getAllResponsesTest] ${entry.key} end at: Thread $name")
        }

        return if (bs?.isNotEmpty() == true) {
            val injectedUrls = parent.matcher.prepareInjectUrls(entry, offlinePackage)
            val codeCache = codeCacheFileMap?.let {
                val codeCacheFile = it[entry.key]
                codeCacheFile?.readBytes()
            }
            // When code cache bytes exist, every inject URL is kept and the blink-only-once filter
            // is skipped.
            val allFinalUrls = if (codeCache?.isNotEmpty() == true) injectedUrls.toList() else {
                if (parent.needJsCodeCache && entry.key.endsWith(".js"))
                    // This return leaves apply itself, giving a result without bytes for a js
                    // entry that has no code cache.
                    return MatchedResult(injectedUrls, arrayOf(entry.key))
                if (parent.blinkOnlyOnce) {
                    val loadedUrls = KsBlinkMemoryHelper.getBlinkInjectedUrls()
                    // For example, inject URLs a and b with a already loaded give a final list of
                    // b, while the full set still goes into the result.
                    injectedUrls.filterNot {
                        loadedUrls.contains(it)
                    }
                } else {
                    injectedUrls.toList()
                }
            }
            MatchedResult(
                injectedUrls,
                allFinalUrls.toTypedArray(),
                bs,
                response.mimeType,
                response.responseHeaders,
                codeCache,
                codeCacheErrorMessage.get(),
                codeCacheLastTag.get()
            )
        } else MatchedResult(setOf(entry.key), arrayOf(entry.key))
    }
}
