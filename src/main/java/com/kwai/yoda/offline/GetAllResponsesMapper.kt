/*
 * Turns each manifest entry of an offline package into a MatchedResult, as an RxJava Function. It
 * locates the entry's file under packageFile, reads its response body through the owner's matcher,
 * and works out which URLs to inject along with any code cache bytes. A missing or unreadable file
 * yields the entry key as both URL set and injected array. The code cache error and tag are read
 * from the shared atomic references when each result is built.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.cache.KsBlinkMemoryHelper
import com.kwai.yoda.offline.model.ManifestContentParam
import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.functions.Function
import java.io.File
import java.util.concurrent.atomic.AtomicReference

internal class GetAllResponsesMapper(val owner: OfflineFileMatcherGetAllResponsesClosure3, val packageFile: File, val offlinePackage: OfflinePackageMatchInfoDB?, val codeCacheFileMap: Map<String, File>?, val codeCacheErrorMessage: AtomicReference<String?>, val codeCacheLastTag: AtomicReference<String?>) : Function<Map.Entry<String, ManifestContentParam>, MatchedResult> {
    override fun apply(it: Map.Entry<String, ManifestContentParam>): MatchedResult {
        val indexFile = File(packageFile, it.key)
        // The entry key is a path relative to packageFile.
        if (!owner.matcher.isFileExist(indexFile)) {
            //解析包不存在的文件
            return MatchedResult(setOf(it.key), arrayOf(it.key))
        }
        val webResourceResponse = this.owner.matcher.createWebResponse(indexFile, null, it.value)
        // use closes the stream, and a read failure becomes null, which is then treated like an
        // empty body.
        val bytes = webResourceResponse.data?.use { data ->
            try {
                data.readBytes()
            } catch (e: Exception) {
                YodaLogcat.i("OfflineFileMatcher", "response readBytes exception: ${e.message}")
                null
            }
        }

        YodaLogcat.i("[getAllResponsesTest] ${it.key} end at: Thread ${Thread.currentThread().name}")
        if (bytes == null || bytes.isEmpty()) {
            return MatchedResult(setOf(it.key), arrayOf(it.key))
        }
        // offlinePackage is required once a body was read, and null throws here.
        val urls = owner.matcher.prepareInjectUrls(it, offlinePackage!!)
        val codeBytes = this@GetAllResponsesMapper.codeCacheFileMap?.get(it.key)?.readBytes()

        val injectedUrls = if (codeBytes == null || codeBytes.isEmpty()) {
            // A .js entry that requires code cache but has none returns its URLs with no body or
            // headers.
            if (owner.needJsCodeCache && it.key.endsWith(".js")) {
                return MatchedResult(urls, arrayOf(it.key))
            }
            // 仅注入一次，跳过已注入的 URL
            if (owner.blinkOnlyOnce) {
                val memoryInjectedUrlSet = KsBlinkMemoryHelper.getBlinkInjectedUrls()
                // For example, urls [a, b] with a already injected yields [b].
                urls.filter { !memoryInjectedUrlSet.contains(it) }.toMutableList()
            } else {
                urls.toMutableList()
            }
        } else urls.toMutableList()

        // urls keeps every prepared URL, while the injected array may be filtered.
        return MatchedResult(
            urls, injectedUrls.toTypedArray(), bytes, webResourceResponse.mimeType,
            webResourceResponse.responseHeaders, codeBytes,
            codeCacheErrorMessage.get(), codeCacheLastTag.get()
        )
    }
}
