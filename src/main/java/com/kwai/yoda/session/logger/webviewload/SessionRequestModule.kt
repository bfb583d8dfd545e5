/*
 * Collects per-session request data for a web view load: which offline packages requests matched,
 * why matches failed, and which hosts were requested. Callers feed records and URLs in through the
 * add methods while the page loads, then call getMatchRecord to write match statistics into a
 * SessionPageInfoModule and getRequestHostInfoWithDNS to build the host list. Host tracking uses
 * one of two maps, chosen on each call by YodaSwitchHelper.isHostCntEnabled(). Concurrent
 * collections let records be added from several threads while reports are built.
 */
package com.kwai.yoda.session.logger.webviewload

import android.net.Uri
import com.kuaishou.webkit.extension.KsWebExtensionStatics
import com.kwai.middleware.skywalker.ext.nullAsFalse
import com.kwai.yoda.Yoda
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.offline.OfflinePackageHandler
import com.kwai.yoda.offline.log.WebOfflineMatchDimension
import com.kwai.yoda.offline.log.WebOfflineRequestRecord
import com.kwai.yoda.kernel.debug.YodaLogcat
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class SessionRequestModule {
    companion object {
        const val TAG = "SessionRequestModule"
    }

    var mHttpRequestList: MutableList<String>
        private set

    /**
     * Offline match outcomes for requests, both hits and misses; getMatchRecord reads these
     * without clearing them.
     */
    private var mRequestOfflineRecord: CopyOnWriteArrayList<WebOfflineRequestRecord>

    /**
     * Requests served from cache; each one counts as a match and marks its package as injected.
     */
    private var mCacheRequestOfflineRecord: CopyOnWriteArrayList<WebOfflineRequestRecord>

    /**
     * Package ids reported as cached; null means none are marked injected from this list.
     */
    private var cacheHyIds: List<String>? = null

    /**
     * Host to type set, used only while host counting is disabled.
     */
    private var mRequestHostInfo: ConcurrentHashMap<String, ConcurrentSkipListSet<String>>

    /**
     * Host to type set plus request count, used only while host counting is enabled.
     */
    private var mNewRequestRequestHostInfo: ConcurrentHashMap<String, RequestHostInfo>

    init {

        mRequestOfflineRecord = CopyOnWriteArrayList()
        mCacheRequestOfflineRecord = CopyOnWriteArrayList()
        mRequestHostInfo = ConcurrentHashMap()
        mNewRequestRequestHostInfo = ConcurrentHashMap()
        mHttpRequestList = CopyOnWriteArrayList()
    }

    /**
     * 记录命中的离线包信息
     */
    private fun addOfflineMatchCount(info: WebOfflineMatchDimension) {
        // Each record that reaches here proves a package was configured and present, so both flags
        // are forced true alongside the count.
        info.hasConfig = true
        info.hasPackage = true
        ++info.count
    }

    /**
     * 记录 url 的 host 及其类型
     */
    fun addRequestHost(url: String, isMainHost: Boolean = false) {
        val uri = Uri.parse(url)
        val host = uri.host
        // URLs with no host, such as relative or malformed ones, are not recorded.
        host ?: return
        if (YodaSwitchHelper.isHostCntEnabled()) {
            // getOrPut on a ConcurrentMap puts the entry with putIfAbsent, so concurrent first
            // requests share one RequestHostInfo.
            val requestHostInfo = mNewRequestRequestHostInfo.getOrPut(host) { RequestHostInfo() }
            YodaLogcat.i(TAG, "httpdns host cnt: cnt increment: url:$url ")
            requestHostInfo.cnt.incrementAndGet()
            setHostType(requestHostInfo.type, isMainHost)
        } else {
            val hostTypeSet = mRequestHostInfo.getOrPut(host) { ConcurrentSkipListSet() }
            setHostType(hostTypeSet, isMainHost)
        }
    }

    private fun setHostType(
        hostTypeSet: ConcurrentSkipListSet<String>,
        isMainHost: Boolean
    ) {
        // A main-host call adds "main"; any other call adds both "res" and "api". The set drops
        // repeats, so a host seen both ways ends up holding all three.
        if (isMainHost) {
            hostTypeSet.add("main")
        } else {
            hostTypeSet.add("res")
            hostTypeSet.add("api")
        }
    }

    fun addCacheOfflineRecord(record: WebOfflineRequestRecord) {
        mCacheRequestOfflineRecord.add(record)
    }

    fun addOfflineRecord(record: WebOfflineRequestRecord) {
        mRequestOfflineRecord.add(record)
    }

    /**
     * Only counts are reset; hosts and their types stay in the map.
     */
    fun cleanHostCnt() {
        mNewRequestRequestHostInfo.forEach { (_, info) ->
            info.cnt.set(0)
        }
    }

    fun setCacheHyIds(cacheHyIds: List<String>?) {
        this.cacheHyIds = cacheHyIds
    }

    /**
     * 对离线匹配数据做整理输出
     */
    fun getMatchRecord(sessionPageInfoModule: SessionPageInfoModule) {
        // Rebuilt on every call, so repeated calls recount the full record lists rather than
        // adding to earlier results.
        val offlineDimensionMap: MutableMap<String, WebOfflineMatchDimension> = mutableMapOf()
        // init map
        sessionPageInfoModule.hyIds?.forEach { hyId ->
            val info = WebOfflineMatchDimension(hyId)
            if (cacheHyIds?.contains(hyId) == true) {
                info.injected = true
            }
            Yoda.get().offlinePackageHandler?.getMatchInfo(hyId)?.let { info.updateFromMatchInfo(it) }
            info.setLastStatusInfo()
            // With the switch on, package presence comes from the handler's validity check;
            // otherwise it comes from whether the manifest file exists, and a null manifest leaves
            // hasPackage unchanged.
            if (YodaSwitchHelper.udeConfig.enable) {
                info.hasPackage =
                    Yoda.get().offlinePackageHandler?.isOfflinePackageValid(hyId) ?: false
            } else {
                val manifestFile = OfflinePackageHandler.getManifestFile(hyId)
                if (manifestFile != null) {
                    info.hasPackage = manifestFile.exists().nullAsFalse()
                }
            }
            offlineDimensionMap[hyId] = info
        }
        // Reset before counting so both totals cover only this pass.
        sessionPageInfoModule.hyMatchCount = 0
        sessionPageInfoModule.hyCommonMatchCount = 0
        val hyMatchFailMap: MutableMap<String, Int> = mutableMapOf()
        mRequestOfflineRecord.forEach { record ->
            record ?: return@forEach
            // Records for ids missing from hyIds still get an entry. Example: two matched records
            // for id "a" give count 2 and add 2 to hyMatchCount.
            if (record.isMatchedOffline) {
                val dimension =
                    offlineDimensionMap[record.hyId] ?: WebOfflineMatchDimension(record.hyId)
                dimension.version = record.hyVersion
                dimension.loadType = record.loadType
                addOfflineMatchCount(dimension)
                offlineDimensionMap[record.hyId] = dimension
                sessionPageInfoModule.hyMatchCount++
                if (dimension.isCommon == true) {
                    ++sessionPageInfoModule.hyCommonMatchCount
                }
            } else {
                // Misses are grouped by message, and misses with no message are skipped. Example:
                // three misses with the same message give that message a value of 3.
                val curMsg = record.matchFailMsg ?: return@forEach
                val hyCount = hyMatchFailMap[curMsg] ?: 0
                hyMatchFailMap[curMsg] = hyCount + 1
            }
        }
        // Cache hits raise hyMatchCount and hyCacheCnt but never hyCommonMatchCount.
        mCacheRequestOfflineRecord.forEach { record ->
            record ?: return@forEach
            val dimension = offlineDimensionMap[record.hyId]
                ?: WebOfflineMatchDimension(record.hyId)
            addOfflineMatchCount(dimension)
            dimension.hyCacheCnt++
            dimension.injected = true
            offlineDimensionMap[record.hyId] = dimension
            sessionPageInfoModule.hyMatchCount++
        }
        sessionPageInfoModule.hyMatchInfo = offlineDimensionMap.values.toList()
        sessionPageInfoModule.hyMatchFailInfo = hyMatchFailMap
    }

    /**
     * 整理当前记录的请求 host 信息，补充 DNS 数据后返回列表
     */
    fun getRequestHostInfoWithDNS(currentHostList: List<HostInfoItem>?): List<HostInfoItem> {
        val st = System.currentTimeMillis()
        YodaLogcat.i(TAG, "getRequestHostInfoWithDNS, st:$st")
        // Only the map for the current switch state is read, so hosts added under the other state
        // are left out.
        val list = if (YodaSwitchHelper.isHostCntEnabled()) {
            mNewRequestRequestHostInfo.map {
                val host = it.key
                val info = it.value
                HostInfoItem().apply {
                    requestHost = host
                    requestType = info.type
                    cnt = info.cnt.getAndSet(0)
                    YodaLogcat.i(TAG, "httpdns host cnt: cnt clear")
                    // Reading a host's count also resets it to zero, so a second call reports only
                    // requests added in between. Reading and resetting are one atomic step.
                }
            }.associateBy { it.requestHost }
        } else {
            mRequestHostInfo.map {
                val host = it.key
                val type = it.value
                HostInfoItem().apply {
                    requestHost = host
                    requestType = type
                }
            }.associateBy { it.requestHost }
        }
        // DNS data is copied only onto hosts already recorded here; entries in currentHostList for
        // other hosts are dropped.
        currentHostList?.forEach {
            val hostItem = list[it.requestHost]
            if (hostItem != null) {
                hostItem.requestIp = it.requestIp
                hostItem.httpDNS = it.httpDNS
            }
        }
        // fromIterable with no subscribeOn emits on the calling thread, so lookups for hosts still
        // lacking httpDNS run before subscribe returns; dispose then ends the subscription.
        Observable
            .fromIterable(list.values.filter { it.httpDNS.isNullOrEmpty() })
            .timeout(5, TimeUnit.SECONDS)
            .subscribe(Consumer {
                val httpDNS = KsWebExtensionStatics.getHttpDnsIpCached(it.requestHost)
                it.httpDNS = httpDNS
                // When neither a cached DNS answer nor a known IP exists, the item fills its own
                // IP list.
                if (httpDNS.isNullOrEmpty() && it.requestIp.isNullOrEmpty()) {
                    it.updateIpList()
                }
            }, Consumer {
                YodaLogcat.i(TAG, it.message)
            }, Action {
                YodaLogcat.i(TAG, "getRequestHostInfo, finish")
            }).dispose()
        val et = System.currentTimeMillis()
        YodaLogcat.i(TAG, "getRequestHostInfoWithDNS, et:$et, inter:${et - st}")
        // Items follow the backing map's iteration order, not the order requests arrived in.
        return list.values.toList()
    }

    /**
     * Per-host types and count for the counting mode; cnt is atomic so increments from several
     * threads are not lost.
     */
    data class RequestHostInfo(
        var type: ConcurrentSkipListSet<String> = ConcurrentSkipListSet(),
        var cnt: AtomicInteger = AtomicInteger(0)
    )
}
