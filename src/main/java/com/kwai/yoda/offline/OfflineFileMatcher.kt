/*
 * Resolves web resource requests to files inside locally stored offline packages, builds responses
 * from the package manifest entries, and records every match outcome. findFileMatcherResult walks
 * the supplied hy ids in order and calls matchOfflineResponse. That goes through matchOfflineFile,
 * which applies the package-level guards, then matchOfflineFileByPatternUrl, which tries four file
 * lookups, and then createWebResponse. Each outcome is appended to mRequestRecord, and preload
 * cache hits go to mCacheRequestRecord. getMatchRecord and getNotMatchRecord summarise both lists,
 * and cleanMatchRecord empties them.
 */
package com.kwai.yoda.offline

import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.middleware.skywalker.function.Supplier
import com.kwai.middleware.skywalker.utils.MD5Utils
import com.kwai.yoda.Yoda
import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.log.WebOfflineMatchDimension
import com.kwai.yoda.offline.log.WebOfflineRequestRecord
import com.kwai.yoda.offline.model.ManifestContentParam
import com.kwai.yoda.offline.model.MatchedResult
import com.kwai.yoda.offline.model.YodaResourceRequest
import com.kwai.yoda.offline.model.YodaResourceResponse
import com.kwai.yoda.store.db.offline.OfflinePackageMatchInfoDB
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Observable
import java.io.File
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

open class OfflineFileMatcher(
        val hyIdSupplier: Supplier<List<String>>
) : BaseFileMatcher() {

    /**
     * Wraps a single hy id in a supplier that builds a fresh one-element list on every call.
     */
    constructor(hyId: String) : this(object : Supplier<List<String>> {
        override fun get(): ArrayList<String> {
            return arrayListOf(hyId)
        }
    })

    companion object {
        private const val TAG = "OfflineFileMatcher"
        private const val REASON_OFFLINE = "offline"
        private const val NO_MATCH = "no-match"

        private val INDEX_SUFFIX = File.separator + "index.html"
        // Read once when the class loads; becomes an empty list when no switch is available, so no
        // MD5 is ever logged then.
        private val needPrintMd5HyIds: List<String> = Azeroth2.switch?.getValue(null, "yoda_need_print_md5_hyids",
            TypeToken.getParameterized(List::class.java, String::class.java).type, ArrayList<String>())
            ?: ArrayList<String>()

        // Also read once at class load, so changing the switch later has no effect on existing
        // matchers; defaults to false.
        private val isDomainAliasUsed =
            Azeroth2.switch?.getBooleanValue(key = "yoda_hy_domain_alias_used", defaultValue = false) ?: false
    }

    /**
     * Holds both success and failure records; copy-on-write lets getMatchRecord iterate a snapshot
     * while requests keep appending.
     */
    private val mRequestRecord = CopyOnWriteArrayList<WebOfflineRequestRecord>()

    private val mCacheRequestRecord = CopyOnWriteArrayList<WebOfflineRequestRecord>()

    /**
     * Exposes the live list under a read-only type, so callers see later additions and clears.
     */
    val requestRecord: List<WebOfflineRequestRecord>
        get() = mRequestRecord

    /**
     * Returns null when Yoda has no offline package handler, which the callers treat as "no config
     * for this hy id".
     */
    open fun getMatchInfo(hyId: String): OfflinePackageMatchInfoDB? {
        return Yoda.get().offlinePackageHandler?.getMatchInfo(hyId)
    }

    /**
     * When true, matchOfflineFile rejects a hy id whose package folder is missing; an override
     * returning false skips that folder check.
     */
    open fun checkPackageExists(): Boolean {
        return true
    }

    /**
     * When true, createWebResponse overwrites any Content-Type header with the manifest value; a
     * missing switch counts as true.
     */
    open fun enableRevertContentTypeHeader(): Boolean {
        return Azeroth2.switch?.getBooleanValue(key = "enableRevertContentTypeHeader", defaultValue = true) ?: true
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun findFileMatcherResult(
            request: YodaResourceRequest,
            webView: YodaBaseWebView?
    ): YodaResourceResponse? {
        // Only the last failure reason survives; for hy ids [a, b] where a has no match info and b
        // yields a null response, the recorded reason is "response_null".
        var matchFailMsg: String? = null
        // Insertion-ordered and duplicate-free; it collects only ids with missing match info or an
        // invalid package, not ids whose response was null.
        val errorHyIds = linkedSetOf<String>()
        try {
            YodaLogcat.i("Start to find file ${request.url}")
            val hyIds = hyIdSupplier.get()
            if (!hyIds.isNullOrEmpty()) {
                for (passwordHyId in hyIds) {
                    val matchInfo = getMatchInfo(passwordHyId)
                    if (matchInfo != null) {
                        // With UDE top-N enabled, an invalid package is skipped before any file
                        // lookup and is reported as mismatched.
                        if (YodaSwitchHelper.udeConfig.useUDETopN()) {
                            if (!Yoda.get().offlinePackageHandler?.isOfflinePackageValid(
                                    passwordHyId).nullAsFalse()) {
                                matchFailMsg = "package_invalid"
                                YodaLogcat.i(
                                        "The offline package is invalid - $passwordHyId")
                                errorHyIds.add(passwordHyId)
                                continue
                            }
                        }
                        // A FileNotFoundException from here lands in the catch below, which ends
                        // the loop, so the remaining hy ids are not tried.
                        val response = matchOfflineResponse(request, matchInfo)
                        if (response != null) {
                            // The first hy id that yields a response wins; the record is written
                            // before sourceHyId is stamped on the response.
                            reportMatchSuccess(request, passwordHyId, response, webView)
                            response.sourceHyId = passwordHyId
                            return response
                        } else {
                            matchFailMsg = "response_null"
                        }
                    } else {
                        matchFailMsg = "matchInfo_null"
                        YodaLogcat.i("The matchInfo is null - $passwordHyId")
                        errorHyIds.add(passwordHyId)
                    }
                }
            } else {
                matchFailMsg = "hyIds_null"
            }
        } catch (e: Exception) {
            YodaLogcat.e(e)
            matchFailMsg = "exception"
        }

        // Reached only when nothing matched; the mismatch handler may receive an empty list.
        Yoda.get().offlinePackageHandler?.handlePackageMisMatch(errorHyIds.toList())
        reportMatchError(request, webView, matchFailMsg)
        return null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(FileNotFoundException::class)
    private fun getFileMatcherResult(
            hyId: String,
            request: YodaResourceRequest
    ): YodaResourceResponse? {
        val matchInfo = getMatchInfo(hyId)
        if (matchInfo != null) {
            return matchOfflineResponse(request, matchInfo)
        } else {
            YodaLogcat.i("The matchInfo is null - $hyId")
        }
        return null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun reportMatchSuccess(
            request: YodaResourceRequest,
            hyId: String,
            response: YodaResourceResponse,
            webView: YodaBaseWebView?
    ) {
        YodaLogcat.i("The result of match ${request.url} success - $hyId")
        // Match info is fetched again here; if it has vanished since matching, no record is stored
        // and no usage is reported.
        val matchInfo = getMatchInfo(hyId)
        if (matchInfo != null) {
            val record = WebOfflineRequestRecord()
            record.url = request.url.toString()
            record.hyId = hyId
            record.hyVersion = matchInfo.version
            record.loadType = matchInfo.loadType
            record.filepath = response.filepath
            record.statusCode = response.statusCode.toString()
            webView?.sessionLogger?.apply {
                sessionRequestModule?.addOfflineRecord(record)
            }
            mRequestRecord.add(record)
            Azeroth2.downloader?.reportUsage("yoda_offline_package", "")
        }
    }

    /**
     * Used for resources served from a preload cache; these records feed step three of
     * getMatchRecord, and each call also reports usage.
     */
    fun addCacheMatchRecord(requestRecord: WebOfflineRequestRecord) {
        mCacheRequestRecord.add(requestRecord)
        Azeroth2.downloader?.reportUsage("yoda_offline_package", "")
    }

    private fun reportMatchError(request: YodaResourceRequest, webView: YodaBaseWebView?, matchFailMsg: String?) {
        YodaLogcat.i("${request.url.toString()} not match hyId, matchFailReason: $matchFailMsg")
        // A failure record carries only the url and the reason, with no hy id or file path.
        val record = WebOfflineRequestRecord()
        record.url = request.url.toString()
        record.matchFailMsg = matchFailMsg
        webView?.sessionLogger?.apply {
            sessionRequestModule?.addOfflineRecord(record)
        }
        mRequestRecord.add(record)
    }

    /**
     * Clears both lists together so the two summaries stay consistent.
     */
    fun cleanMatchRecord() {
        mRequestRecord.clear()
        mCacheRequestRecord.clear()
    }

    private fun matchOfflineFile(
            url: Uri,
            matchInfo: OfflinePackageMatchInfoDB
    ): Pair<File, ManifestContentParam?>? {
        val urlHost = url.host ?: ""
        val urlPath = url.path ?: ""
        // Any host or path containing a "..” segment is refused, which keeps lookups from climbing
        // out of the package folder.
        val parentPathRemark = ".." + File.separatorChar
        // Under the v2 incremental config, a package that does not allow use is skipped entirely.
        if (YodaSwitchHelper.v2IncrementalConfig.v2Enable.nullAsFalse() &&
                !matchInfo.allowUsePackage()) {
            return null
        }
        if (urlHost.contains(parentPathRemark) || urlPath.contains(parentPathRemark)) {
            return null
        }
        val packageFolder = OfflinePackageHandler.getPackageFileFolder(matchInfo.hyId)
        if (checkPackageExists() && !isFolderExist(packageFolder)) {
            return null
        }
        if (YodaSwitchHelper.udeConfig.enable) {
            // With UDE enabled, a package the handler reports as invalid, or any package when no
            // handler exists, yields no file.
            if (!Yoda.get().offlinePackageHandler?.isOfflinePackageValid(matchInfo.hyId).nullAsFalse()) {
                return null
            }
        }
        // The first pass uses the real host; the second pass below retries with the host replaced
        // by its alias folder, but only when the alias switch is on.
        val result = matchOfflineFileByPatternUrl(url, urlHost, urlPath, packageFolder, matchInfo)
        if (result != null) {
            return result
        }
        if (isDomainAliasUsed) {
            val aliasUrl = matchInfo.domainFileMap[urlHost]
            if (!aliasUrl.isNullOrEmpty()) {
                return matchOfflineFileByPatternUrl(url, aliasUrl, urlPath, packageFolder, matchInfo)
            }
        }
        YodaLogcat.i("Match $url file fail.")
        return null
    }

    private fun matchOfflineFileByPatternUrl(
            url: Uri, urlHost: String, urlPath: String, packageFolder: File, matchInfo: OfflinePackageMatchInfoDB
    ): Pair<File, ManifestContentParam?>? {
        // 去掉末尾的路径分隔符
        val tempPath = "$urlHost$urlPath"
        // Scans backwards over trailing separators: host "a.com" with path "/p/" gives "a.com/p/",
        // the scan stops at 'p', and matchKey becomes "a.com/p"; an all-separator string gives "".
        var index = tempPath.length - 1
        while (index >= 0) {
            if (tempPath[index] != File.separatorChar) {
                break
            } else {
                index -= 1
            }
        }
        val matchKey = tempPath.substring(0, index + 1)
        YodaLogcat.i(TAG, "matchOfflineFileByPatternUrl, matchKey:$matchKey")
        var pair: Pair<File, ManifestContentParam?>? = null
        // Manifest keys may be stored with or without a trailing separator, so both "a.com/p" and
        // "a.com/p/" are tried.
        var content = matchInfo.contentMap[matchKey]
        if (content == null) {
            content = matchInfo.contentMap[matchKey + File.separatorChar]
        }
        // With UDE enabled, the handler resolves the file; a null handler or a null result falls
        // back to the plain path under the package folder.
        val file = if (YodaSwitchHelper.udeConfig.enable) {
            Yoda.get().offlinePackageHandler?.getDetailFile(matchInfo.hyId, matchKey, "READ") ?: (File(packageFolder, matchKey))
        } else {
            File(packageFolder, matchKey)
        }
        // Step one pairs the file with its content, which may be null; matchOfflineResponse then
        // drops the match.
        pair = file.takeIf { isFileExist(it) }?.let {
            YodaLogcat.i("Match $url file at step one $matchKey.")
            it to content
        }
        if (pair == null) {
            val suffix = INDEX_SUFFIX
            // Step two toggles the index suffix: "a.com/p/index.html" becomes "a.com/p", and
            // "a.com/p" becomes "a.com/p/index.html"; the content falls back to the entry under
            // the new key.
            val suffixKey = if (matchKey.endsWith(suffix)) {
                matchKey.substringBeforeLast(suffix, matchKey)
            } else {
                matchKey + suffix
            }
            val suffixFile = if (YodaSwitchHelper.udeConfig.enable) {
                Yoda.get().offlinePackageHandler?.getDetailFile(matchInfo.hyId, suffixKey, "READ") ?: (File(packageFolder, suffixKey))
            } else {
                File(packageFolder, suffixKey)
            }
            pair = suffixFile.takeIf { isFileExist(it) }?.let {
                YodaLogcat.i("Match $url file at step two $suffixKey.")
                it to (content ?: matchInfo.contentMap[suffixKey])
            }
        }
        if (pair == null) {
            // Step three follows the manifest entry's alias to another file in the same package
            // and keeps the original entry as the manifest.
            content?.run {
                val alias = this.alias ?: ""
                if (alias.isNotEmpty()) {
                    val aliasFile = if (YodaSwitchHelper.udeConfig.enable) {
                        Yoda.get().offlinePackageHandler?.getDetailFile(matchInfo.hyId, alias, "READ") ?: (File(packageFolder, alias))
                    } else {
                        File(packageFolder, alias)
                    }
                    pair = aliasFile.takeIf { isFileExist(it) }?.let {
                        YodaLogcat.i("Match $url file at step three $alias.")
                        it to content
                    }
                }
            }
        }
        if (pair == null) {
            // Step four swaps the host for its mapped folder: with domainFileMap["a.com"] =
            // "b.com" and path "/p", it looks for "b.com/p", using the untrimmed path.
            val aliasHost = matchInfo.domainFileMap[urlHost]
            if (!aliasHost.isNullOrEmpty()) {
                val aliasPath = aliasHost + urlPath
                val aliasPathFile = if (YodaSwitchHelper.udeConfig.enable) {
                    Yoda.get().offlinePackageHandler?.getDetailFile(matchInfo.hyId, aliasPath, "READ") ?: (File(packageFolder, aliasPath))
                } else {
                    File(packageFolder, aliasPath)
                }
                pair = aliasPathFile.takeIf { isFileExist(it) }?.let {
                    YodaLogcat.i("Match $url file at step four $aliasPath.")
                    it to (content ?: matchInfo.contentMap[aliasPath])
                }
            }
        }
        return pair
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(FileNotFoundException::class)
    fun matchOfflineResponse(
            request: YodaResourceRequest,
            matchInfo: OfflinePackageMatchInfoDB
    ): YodaResourceResponse? {
        val url = request.url
        // An empty URL returns null before any file lookup.
        if (url.toString().isEmpty()) {
            return null
        }
        val offlineFilePair = matchOfflineFile(url, matchInfo)
        if (offlineFilePair != null) {
            val content = offlineFilePair.second
            // A file found without a manifest entry gives a null response, which
            // findFileMatcherResult records as "response_null".
            if (content == null) {
                YodaLogcat.i("The $url file is ok but the manifest is null.")
            } else {
                if (needPrintMd5HyIds.contains(matchInfo.hyId).nullAsFalse()) {
                    YodaLogcat.i("matchOfflineResponse, get md5, ${request.url}, fileMd5:${MD5Utils.getFileMD5(offlineFilePair.first)},")
                }

                return createWebResponse(offlineFilePair.first, request, content)
            }
        }
        return null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Throws(FileNotFoundException::class)
    fun createWebResponse(
            file: File,
            request: YodaResourceRequest?,
            manifest: ManifestContentParam
    ): YodaResourceResponse {
        YodaLogcat.i("Start to create response ${request?.url} - ${file.absolutePath}.")

        // The manifest content type is split into the two values the response constructor takes.
        val types = splitContentType(manifest.contentType)
        val response = YodaResourceResponse(types.first, types.second, createInputStream(file))
        var status = manifest.status
        val headers = manifest.headerMap.toMutableMap()

        // Any content type containing text/html, in any case, marks the response as the main
        // source.
        if (manifest.contentType.contains("text/html", true)) {
            response.isMainSource = true
        }


        // When the request carries a range, the response becomes 206 with a Content-Range header,
        // and both spellings of Content-Length are removed because the full-file length no longer
        // applies.
        getResponseRangeHeader(request, file)?.run {
            status = HttpURLConnection.HTTP_PARTIAL
            headers.remove("Content-Length")
            headers.remove("Content-Length".lowercase(Locale.US))
            headers["Content-Range"] = this
        }
        if (enableRevertContentTypeHeader()) {
            headers["Content-Type"] = manifest.contentType
        }

        // The check uses the manifest's own status, so for an entry below 100 even a range
        // response keeps the response's default status.
        if (manifest.status >= 100) {
            response.setStatusCodeAndReasonPhrase(status, REASON_OFFLINE)
        }
        response.filepath = file.absolutePath
        response.setResponseHeaders(headers)
        YodaLogcat.i("Finish to create response ${request?.url} - ${file.absolutePath}.")
        return response
    }

    /**
     * Returns only the matched file and ignores the manifest; it is null when there is no match
     * info or no file.
     */
    fun getOfflineFile(hyId: String, url: Uri): File? {
        val matchInfo = getMatchInfo(hyId)
        val pair = matchInfo?.let {
            matchOfflineFile(url, it)
        }
        return pair?.first
    }

    /**
     * Builds a cold Observable: the list is processed on the io scheduler, flattened into single
     * items, and each item is expanded by the third closure. The flags are passed in that
     * closure's order, which differs from this method's parameter order.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun getAllResponses(offlineList: List<OfflinePackageMatchInfoDB>, enableCodeCache: Boolean, useLastCodeCache: Boolean, needJsCodeCache: Boolean, blinkOnlyOnce: Boolean, blinkOnlyJs: Boolean): Observable<MatchedResult> {
        YodaLogcat.i(TAG, "getAllResponses start, prepareInjectMemory,  time: ${System.currentTimeMillis()}")
        return Observable.fromCallable(OfflineFileMatcherGetAllResponsesClosure(offlineList))
                .subscribeOn(AzerothSchedulers.io())
                .flatMapIterable(OfflineFileMatcherGetAllResponsesClosure2)
                .flatMap(OfflineFileMatcherGetAllResponsesClosure3(this, enableCodeCache, useLastCodeCache, blinkOnlyJs,
                        needJsCodeCache, blinkOnlyOnce))
    }

    /**
     * Entries whose hy id equals "no-match" are left out; every other non-null match info is kept
     * in supplier order.
     */
    fun getAllMatchOfflineList(): List<OfflinePackageMatchInfoDB> {
        val offlineList = arrayListOf<OfflinePackageMatchInfoDB>()
        hyIdSupplier.get()?.forEach {
            getMatchInfo(it)?.also { matchInfo ->
                matchInfo.takeIf { matchInfo -> NO_MATCH == matchInfo.hyId } ?: offlineList.add(matchInfo)
            }
        }
        return offlineList
    }

    /**
     * 准备离线包Webview注入时的域名
     */
    internal fun prepareInjectUrls(it: Map.Entry<String, ManifestContentParam>, offline: OfflinePackageMatchInfoDB): Set<String> {
        // The entry key, such as "a.com/p", is parsed with an https prefix so that its first
        // segment becomes the host. The set also gains every content key whose alias equals this
        // key. For each domain entry mapped to this host, it gains the key with that host replaced
        // by the entry's key; for example, domainFileMap["x.com"] = "a.com" adds "x.com/p". The
        // replace swaps every occurrence of the host string.
        val injectSet = LinkedHashSet<String>()
        injectSet.add(it.key)
        val uri = try {
            Uri.parse("https://${it.key}")
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "prepareInjectUrls, exception:$e")
            null
        }
        uri?.run {
            // 配置映射的域名的注入
            offline.contentMap.filter { contentParam ->
                contentParam.value.alias == it.key
            }.forEach { match ->
                injectSet.add(match.key)
            }
            offline.domainFileMap.filter { entry ->
                entry.value == this.host
            }.forEach { aliasDomainEntry ->
                this.host?.let { host ->
                    injectSet.add(it.key.replace(host, aliasDomainEntry.key))
                }
            }
        }
        return injectSet
    }

    fun getMatchRecord(): List<WebOfflineMatchDimension> {
        // A LinkedHashMap keeps the supplier's order, and hy ids seen only in records are appended
        // after those.
        val dimensions = LinkedHashMap<String, WebOfflineMatchDimension>()

        // 第一步，按照 hyIdSupplier 的顺序，初始化配置和包的情况
        hyIdSupplier.get()?.forEach {
            val dimension = WebOfflineMatchDimension(it)
            getMatchInfo(it)?.run {
                dimension.hasConfig = true
                dimension.version = version
                dimension.loadType = loadType
            }
            if (YodaSwitchHelper.udeConfig.enable) {
                // With UDE enabled, "has package" means the handler considers the package valid;
                // otherwise it means the manifest file exists.
                dimension.hasPackage = Yoda.get().offlinePackageHandler?.isOfflinePackageValid(it) ?: false
            } else {
                OfflinePackageHandler.getManifestFile(it)?.run {
                    dimension.hasPackage = exists().nullAsFalse()
                }
            }
            dimensions[it] = dimension
        }

        // 第二步，匹配成功的请求记录
        mRequestRecord.forEach { record ->
            if (record != null && record.isMatchedOffline()) {
                /**
                 * Matched records overwrite version and load type, so the last record for a hy id
                 * wins, and a record implies that the config and package both exist.
                 */
                val dimension = dimensions[record.hyId] ?: WebOfflineMatchDimension(record.hyId)
                dimension.run {
                    version = record.hyVersion
                    loadType = record.loadType
                    hasConfig = true
                    hasPackage = true

                    addMatchRecord(record.url, record.filepath)
                }
                dimensions[record.hyId] = dimension
            }
        }

        // 第三步，预加载缓存资源匹配成功的
        mCacheRequestRecord.forEach { record ->
            if (record != null) {
                val dimension = dimensions[record.hyId] ?: WebOfflineMatchDimension(record.hyId)
                dimension.run {
                    version = record.hyVersion
                    loadType = record.loadType
                    hasConfig = true
                    hasPackage = true
                    // hyCacheCnt counts cache hits per hy id, and any cache hit marks that hy id
                    // as injected.
                    hyCacheCnt += 1
                    injected = true

                    addMatchRecord(record.url, record.filepath)
                }
                dimensions[record.hyId] = dimension
            }
        }

        return dimensions.values.toList()
    }

    /**
     * Lists the URLs of every record that is not an offline match, including failure records, in
     * the order they were added.
     */
    fun getNotMatchRecord(): List<String> {
        return mRequestRecord.filter {
            !it.isMatchedOffline()
        }.map {
            it.url
        }.toList()
    }
}
