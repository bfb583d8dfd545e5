/*
 * Page-level performance tuning driven by remote switch values: on first use the object loads a
 * per-URL rule list and a global config from the Azeroth2 switch, and registers observers that
 * swap in new values as they change. tryPrefetchPageUrl runs tryPrefetch, which checks its inputs,
 * the matched rule, kernel readiness and a per-URL throttle held in prefetchList, then schedules a
 * KsWebViewPrefetcher prefetch on the UI thread; cancelPrefetch uses the same cache to undo it.
 * The matched rule also filters which offline-package hyIds get injected and supplies a minimum
 * cache time. Response info from the web kernel is classified and counted into the container
 * session's logger.
 */
package com.kwai.yoda.cache

import android.content.Context
import android.net.Uri
import androidx.collection.LruCache
import com.kuaishou.webkit.extension.KsWebViewPrefetcher
import com.kuaishou.webkit.extension.KsWebViewResponseInfo
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.middleware.skywalker.utils.Utils
import com.kwai.yoda.Yoda
import com.kwai.yoda.cache.offline.OfflineInjector
import com.kwai.yoda.helper.YodaSwitchHelper
import com.kwai.yoda.kernel.idc.IDCLoadInfo
import com.kwai.yoda.session.ContainerSession
import com.kwai.yoda.session.logger.webviewload.ResponseInfo
import com.kwai.yoda.kernel.debug.YodaLogcat
import reflect.TypeReference
import java.lang.reflect.Type

/**
 * 性能优化管理类
 */
object PerformanceOptManager {

    private const val TAG = "PerformanceOptManager"

    /**
     * 性能优化配置Key
     */
    private const val YODA_PERFORMANCE_OPT_CONFIG = "yoda_performance_opt_config"

    /**
     * 性能优化url配置Key
     */
    private const val YODA_PERFORMANCE_OPT_URL_CONFIG = "yoda_performance_opt_url_config"

    /**
     * url配置列表类型
     */
    private val switchType: Type =
        object :
            TypeReference<List<UrlPerformanceOptConfig>>() {}.type

    /**
     * 默认值
     */
    private val defaultListValue: List<UrlPerformanceOptConfig> = mutableListOf()

    /**
     * 预请求记录缓存，key-url，避免高频预请求
     */
    internal val prefetchList by lazy {
        // At most 32 URLs are remembered; once 32 newer URLs push an entry out, that URL loses its
        // throttle record and can be prefetched again before five minutes pass.
        LruCache<String, PrefetchEvent>(32)
    }

    /**
     * url配置列表
     */
    private var performanceOptUrlConfigs: List<UrlPerformanceOptConfig>? = null

    /**
     * 性能优化配置
     */
    private var performanceOptConfig: PerformanceOptConfig? = null

    /**
     * Runs once, on first access to the object. If Azeroth2.switch is null or anything throws, the
     * config fields stay null, so matchConfig returns null and prefetching fails with 125303
     * unless ignoreSwitch is set.
     */
    init {
        try {
            // url配置
            performanceOptUrlConfigs =
                Azeroth2.switch?.getValue(
                    null,
                    YODA_PERFORMANCE_OPT_URL_CONFIG,
                    switchType,
                    defaultListValue
                )
            Azeroth2.switch?.addObserver(
                null,
                YODA_PERFORMANCE_OPT_URL_CONFIG,
                switchType,
                defaultListValue,
                object :
                    IKwaiSwitchValueChangeListener<List<UrlPerformanceOptConfig>> {
                    override fun onChanged(
                        key: String, value: List<UrlPerformanceOptConfig>?
                    ) {
                        // The whole list reference is replaced, so a reader sees either the old
                        // list or the new one, never a mix.
                        performanceOptUrlConfigs = value
                    }
                })
            // 性能优化配置
            performanceOptConfig =
                Azeroth2.switch?.getValue(
                    null,
                    YODA_PERFORMANCE_OPT_CONFIG,
                    PerformanceOptConfig::class.java,
                    PerformanceOptConfig()
                )
            Azeroth2.switch?.addObserver(
                null,
                YODA_PERFORMANCE_OPT_CONFIG,
                PerformanceOptConfig::class.java,
                PerformanceOptConfig(),
                object :
                    IKwaiSwitchValueChangeListener<PerformanceOptConfig> {
                    override fun onChanged(
                        key: String, value: PerformanceOptConfig?
                    ) {
                        // A null value here makes getMinCacheTime fall back to the per-URL value
                        // or 0.
                        performanceOptConfig = value
                    }
                })
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "init, exception: ${e.message}")
        }
    }

    /**
     * 尝试接口调用预请求页面
     *
     * @param url
     * @param context
     * @param containerSession
     * @param yodaPrefetchCallback 接口请求回调
     * @param ignoreSwitch 是否忽略开关，默认false
     * @param maxDuration 预请求时长，未命中开关配置时使用
     */
    fun tryPrefetchPageUrl(
        url: String?,
        context: Context?,
        containerSession: ContainerSession?,
        yodaPrefetchCallback: YodaPrefetchCallback?,
        ignoreSwitch: Boolean = false,
        maxDuration: Int? = null
    ): PrefetchResult {
        // Any exception from tryPrefetch becomes a failure with code 125306, so callers always get
        // a PrefetchResult back.
        val prefetchResult = try {
            tryPrefetch(
                url, context, containerSession, yodaPrefetchCallback, ignoreSwitch, maxDuration
            )
        } catch (e: Exception) {
            PrefetchResult.createPrefetchResult(
                false, 125306, "exception: ${e.message}"
            )
        }
        YodaLogcat.i(
            TAG,
            "tryPrefetch, url: $url, result: ${prefetchResult.result}, msg: ${prefetchResult.msg}"
        )
        // Copies the outcome into the session's prefetch log, but only if every link in the logger
        // chain is non-null.
        containerSession?.let {
            it.sessionLogger?.sessionPageInfoModule?.performanceOpt?.prefetchInfo?.apply {
                result = prefetchResult.result
                resultCode = prefetchResult.resultCode
                msg = prefetchResult.msg
            }
        }
        return prefetchResult
    }

    /**
     * 预请求
     *
     * @param url
     * @param context
     * @param containerSession
     * @param yodaPrefetchCallback
     * @param ignoreSwitch 是否忽略开关，默认false
     * @param maxDuration 预请求时长，未命中开关配置时使用
     * @return 预请求结果
     */
    private fun tryPrefetch(
        url: String?,
        context: Context?,
        containerSession: ContainerSession?,
        yodaPrefetchCallback: YodaPrefetchCallback?,
        ignoreSwitch: Boolean = false,
        maxDuration: Int? = null,
    ): PrefetchResult {
        if (url.isNullOrEmpty()) {
            return PrefetchResult.createPrefetchResult(
                false, 125301, "url empty"
            )
        }
        if (context == null) {
            return PrefetchResult.createPrefetchResult(
                false, 125302, "context null"
            )
        }
        // maxDuration is used only when the switch is skipped or the rule has no prefetchDuration.
        // For example, maxDuration 3000 with a rule duration of 5000 gives 5000, while
        // ignoreSwitch=true keeps 3000.
        var prefetchDuration = maxDuration ?: 0
        if (!ignoreSwitch) {
            val config = matchConfig(url)
            if (config == null) {
                return PrefetchResult.createPrefetchResult(
                    false, 125303, "switch config"
                )
            }
            // Both flags must be exactly true, so null counts as off. Both this failure and a
            // missing rule use code 125303 and differ only in msg.
            if (config.enable != true || config.prefetch != true) {
                return PrefetchResult.createPrefetchResult(
                    false, 125303, "switch not open"
                )
            }
            config.prefetchDuration?.let { prefetchDuration = it.toInt() }
        }
        // A null ksCoreInitialized means the web kernel has not finished starting, so the
        // prefetcher cannot be used yet.
        if (Yoda.get().initSDKInfo.ksCoreInitialized == null) {
            return PrefetchResult.createPrefetchResult(
                false, 125304, "kswebview not initialized"
            )
        }
        // 检查当前url的上一次预请求时间
        val lastEvent = prefetchList[url]
        val currentTime = System.currentTimeMillis()
        // The window is 5*60*1000 = 300000 ms. If the last prefetch was at 1000000 and now is
        // 1250000, the gap of 250000 is at most 300000, so the call is rejected. This holds even
        // if that earlier prefetch already finished.
        if (lastEvent != null && currentTime - lastEvent.prefetchTime <= 5 * 60 * 1000) {
            YodaLogcat.i(TAG, "tryPrefetch, time interval too short, lastTime: ${lastEvent.prefetchTime}")
            return PrefetchResult.createPrefetchResult(
                false, 125305, "time interval short"
            )
        }
        val newEvent = PrefetchEvent()
        // The record is stored before the prefetch is posted, so an immediate second call is
        // throttled even if the UI-thread task has not run yet.
        prefetchList.put(url, newEvent)

        YodaLogcat.i(TAG, "tryPrefetch, url: $url")
        val prefetchCallback = TryPrefetchCallback(
            url,
            containerSession,
            yodaPrefetchCallback,
            newEvent
        )
        // The prefetch is only posted to the UI thread here, so the success returned below means
        // it was scheduled, not completed; the actual outcome reaches the callback.
        Utils.runOnUiThread {
            // 预请求
            KsWebViewPrefetcher.prefetch(
                context,
                url,
                prefetchDuration,
                prefetchCallback
            )
        }

        return PrefetchResult.createPrefetchResult(
            true, 0, null
        )
    }

    /**
     * 取消预请求
     *
     * @param url
     */
    fun cancelPrefetch(url: String?) {
        YodaLogcat.i(TAG, "cancelPrefetch, url: $url")
        if (url.isNullOrEmpty()) {
            return
        }
        // Only URLs still in the LRU cache get cancelled; after eviction, nothing is sent to the
        // prefetcher.
        if (prefetchList[url] == null) {
            YodaLogcat.i(TAG, "has not prefetch before, so return")
            return
        }
        prefetchList[url]?.let {
            // Finished prefetches keep their record, so their five-minute throttle stays in force.
            if (it.prefetchFinished) {
                YodaLogcat.i(TAG, "has prefetchFinished before, so return")
                return
            }
        }
        // Removing the record together with the cancel lifts the throttle, so the same URL can be
        // prefetched again at once.
        Utils.runOnUiThread {
            // 清除预请求
            KsWebViewPrefetcher.cancelPrefetch(url)
            // 清除预请求记录
            prefetchList.remove(url)
        }
    }

    /**
     * get config by url
     *
     * @param url
     * @return
     */
    fun matchConfig(url: String?): UrlPerformanceOptConfig? {
        // Any throwable from parsing yields null, which callers treat the same as having no
        // matching rule.
        val uri = try {
            Uri.parse(url)
        } catch (throwable: Throwable) {
            return null
        }
        return matchConfig(uri)
    }

    /**
     * get config by uri
     *
     * @param uri
     * @return
     */
    private fun matchConfig(uri: Uri): UrlPerformanceOptConfig? {
        // Rules are tried in list order and the first match wins, so the order of the remote list
        // decides precedence when several rules match.
        return performanceOptUrlConfigs?.firstOrNull {
            // 命中某个规则
            YodaSwitchHelper.isPartlyMatchUrlList(uri, null, it.ruleUrls)
        }
    }

    /**
     * 将所有高优先级hyId注入
     */
    fun injectAllHighPriorityHyIds() {
        try {
            // A linked set removes duplicates across rules and keeps first-seen order. For
            // example, rules with [a,b] and [b,c] give [a,b,c].
            val resultHyIds = linkedSetOf<String>()
            performanceOptUrlConfigs?.forEach {
                it.highHyIds?.let { hyIds ->
                    resultHyIds.addAll(hyIds)
                }
            }
            if (resultHyIds.isNotEmpty()) {
                // Injects without IDC load info, unlike injectOfflineHyIds.
                val result = OfflineInjector.injectHyIds(resultHyIds.toList(), null)
                YodaLogcat.i(TAG, "injectAllHighPriorityHyIds, result: $result")
            }
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "injectAllHighPriorityHyIds, exception: ${e.message}")
        }
    }

    /**
     * 注入离线包hyIds，只注入url配置中包含的hyId
     *
     * @param hyIds 待注入的hyIds
     * @param urlPerformanceOptConfig 注入的url配置
     * @param idcLoadInfo idcloadInfo
     */
    fun injectOfflineHyIds(
        hyIds: List<String>?,
        urlPerformanceOptConfig: UrlPerformanceOptConfig?,
        idcLoadInfo: IDCLoadInfo?
    ): List<String>? {
        try {
            if (urlPerformanceOptConfig == null) {
                YodaLogcat.i(TAG, "injectOfflineHyIds, urlPerformanceOptConfig is null, so return")
                return null
            }
            YodaLogcat.i(TAG, "injectOfflineHyIds, hyIds: $hyIds")
            // Keeps only ids listed in either of the rule's lists. For example, input [x,y,z] with
            // hyIds [x] and highHyIds [z] gives [x,z]. A null input returns null without
            // injecting, while an empty filtered list is still passed to the injector.
            val resultHyIds = hyIds?.filter {
                urlPerformanceOptConfig.hyIds?.contains(it) == true || urlPerformanceOptConfig.highHyIds?.contains(it) == true
            }

            return resultHyIds?.let { OfflineInjector.injectHyIds(it, idcLoadInfo) }
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "injectOfflineHyIds, exception: ${e.message}")
        }
        return null
    }

    /**
     * 获取最小缓存时间
     */
    fun getMinCacheTime(urlPerformanceOptConfig: UrlPerformanceOptConfig?): Int {
        try {
            // The per-URL value wins, then the global value, then 0. For example, a rule with null
            // minCacheTime and a global value of 60 gives 60.
            return urlPerformanceOptConfig?.minCacheTime
                ?: (performanceOptConfig?.minCacheTime ?: 0)
        } catch (e: Exception) {
            YodaLogcat.i(TAG, "getMinCacheTime, exception: ${e.message}")
        }
        return 0
    }

    /**
     * 获取缓存命中类型
     *
     * @param info response info
     * @return 命中类型
     */
    fun getCacheType(info: KsWebViewResponseInfo): String? {
        // The flags can overlap, so the order sets precedence: memory, then disk, then offline
        // package, then no-state prefetch, then prefetch. Only the first true flag is reported,
        // and the result is null when none is set.
        return if (info.isMemoryCache) {
            "cache_memory"
        } else if (info.isDiskCache) {
            "cache_disk"
        } else if (info.isOfflineResource) {
            "cache_hy"
        } else if (info.isFromNoStatePrefetch) {
            "prefetch_no_state"
        } else if (info.isPrefetchCache) {
            "prefetch"
        } else {
            null
        }
    }

    /**
     * 统计资源命中结果
     *
     * @param responseInfo
     * @param info
     */
    fun reportPrefetchMatchResult(responseInfo: ResponseInfo, info: KsWebViewResponseInfo) {
        // Unlike getCacheType, every true flag is counted, so one response can raise several
        // counters; cnt counts every response.
        responseInfo.cnt.incrementAndGet()
        if (info.isDiskCache) {
            responseInfo.diskCnt.incrementAndGet()
        }
        if (info.isMemoryCache) {
            responseInfo.memoryCnt.incrementAndGet()
        }
        if (info.isPrefetchCache) {
            responseInfo.prefetchCnt.incrementAndGet()
        }
        if (info.isFromNoStatePrefetch) {
            responseInfo.prefetchNoStateCnt.incrementAndGet()
        }
        if (info.isOfflineResource) {
            responseInfo.hyCnt.incrementAndGet()
        }
    }

    /**
     * 统计资源命中结果，记录到containerSession
     *
     * @param prefetchInfos
     * @param containerSession
     */
    fun reportPrefetchResult(prefetchInfos: List<KsWebViewResponseInfo>?, containerSession: ContainerSession?) {
        if (prefetchInfos.isNullOrEmpty()) {
            YodaLogcat.i(TAG, "prefetchInfos is empty, so return")
            return
        }
        if (containerSession == null) {
            YodaLogcat.i(TAG, "containerSession is null, so return")
            return
        }
        // A fresh counter object is built on each call and replaces any earlier one on the session
        // instead of adding to it.
        val prefetchResponseInfo = ResponseInfo()
        prefetchInfos.forEach {
            reportPrefetchMatchResult(prefetchResponseInfo, it)
        }
        containerSession.sessionLogger.sessionPageInfoModule.performanceOpt.prefetchInfo.prefetchResponseInfo =
            prefetchResponseInfo
    }
}
