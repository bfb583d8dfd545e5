/*
 * Resolves per-page cache and code-cache settings from two remote switch values, each a list of
 * CacheConfig: a primary list and a stable list used only as a fallback. Each list is read on
 * first use, and an observer is registered at that time. The observer replaces the stored list
 * when the switch changes and clears both memo caches that were built from the lists. matchConfig
 * returns the first entry whose rule URLs partly match a page URL, or a shared default.
 * enableCodeCacheGenerate and getHighQualityCodeCache answer per-hyId questions from the same
 * lists and keep their answers until the next switch change.
 */
package com.kwai.yoda.cache

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitchValueChangeListener
import com.kwai.yoda.helper.YodaSwitchHelper
import java.lang.reflect.Type
import java.util.SortedSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.jvm.JvmField

class YodaXConfig {
    companion object {

        /**
         * Key of the primary list; every lookup searches it before the stable list.
         */
        const val SWITCH_YODA_X_CACHE_CONFIG = "yoda_x_cache_config2"
        /**
         * Searched only when no entry in the primary list matches.
         */
        private const val SWITCH_STABLE_YODA_X_CACHE_CONFIG = "yoda_stable_x_cache_config"
        // Both switches hold a List<CacheConfig>, read and observed with this one type. TypeToken
        // gives Gson the element type at runtime; a bare List class would parse each entry as a
        // generic map.
        private val CACHE_CONFIG_LIST_TYPE: Type =
                TypeToken.getParameterized(MutableList::class.java, CacheConfig::class.java).type
        /**
         * Assigned to proxyTimeout in the CacheConfig init block, so a parsed entry without
         * proxy_timeout keeps 15.
         */
        const val PROXY_TIMEOUT = 15L
        /**
         * Null means not loaded yet. It stays null while Azeroth2.getSwitch() returns null, so
         * each later call tries to load it again.
         */
        private var cacheConfig: List<CacheConfig>? = null
        private var stableCacheConfig: List<CacheConfig>? = null

        var initStableConfigTime = -1L
        /**
         * Starts at -1. matchConfig sets it the first time it returns a non-default entry, and the
         * < 0 check keeps that first timestamp.
         */
        var initCacheConfigTime = -1L

        @JvmField
        val DEFAULT_CONFIG = CacheConfig().apply {
            default = true
        }

        /**
         * Memo of hyId to the result of enableCodeCacheGenerate. Values are only ever stored as
         * true or false.
         */
        private val codeCacheGenerateConfig = ConcurrentHashMap<String, Boolean?>()
        /**
         * Union of high-quality hyIds from both lists. An empty set is treated as not built, so an
         * empty union is recomputed on every call.
         */
        private val codeCacheGenerateHighQualityConfig = CopyOnWriteArraySet<String>()

        private fun containCodeCacheHyId(hyId: String, config: CacheConfig?): Boolean {
            // Elvis binds tighter than ||, so a null config or a null id list counts as not
            // listed. A hyId found in either list gives true.
            return config?.codeCacheHyIds?.contains(hyId) ?: false || config?.codeCacheHighQualityHyIds?.contains(hyId) ?: false
        }

        private fun getCacheConfig(): List<CacheConfig>? {
            if (cacheConfig != null) {
                return cacheConfig
            }

            // The empty default gives a non-null list even when the switch has no value, so later
            // calls return early.
            cacheConfig = Azeroth2.getSwitch()?.getValue(
                    key = SWITCH_YODA_X_CACHE_CONFIG,
                    typeOfT = CACHE_CONFIG_LIST_TYPE,
                    defaultValue = mutableListOf<CacheConfig>()
            )

            // Registered only on the load path, which runs while cacheConfig is still null.
            Azeroth2.getSwitch()?.addObserver(
                    key = SWITCH_YODA_X_CACHE_CONFIG,
                    typeOfT = CACHE_CONFIG_LIST_TYPE,
                    listener = object : IKwaiSwitchValueChangeListener<List<CacheConfig>> {
                        override fun onChanged(key: String, value: List<CacheConfig>?) {
                            // A null value keeps the previous list, but the memos below are still
                            // cleared.
                            if (value != null) {
                                setCacheConfig(value)
                            }
                            // Both memos combine both lists, so a change to either switch must
                            // clear both of them.
                            codeCacheGenerateConfig.clear()
                            codeCacheGenerateHighQualityConfig.clear()
                        }
                    }
            )

            return cacheConfig
        }

        private fun getStableCacheConfig(): List<CacheConfig>? {
            if (stableCacheConfig != null) {
                return stableCacheConfig
            }

            stableCacheConfig = Azeroth2.getSwitch()?.getValue(
                    key = SWITCH_STABLE_YODA_X_CACHE_CONFIG,
                    typeOfT = CACHE_CONFIG_LIST_TYPE,
                    defaultValue = mutableListOf<CacheConfig>()
            )

            Azeroth2.getSwitch()?.addObserver(
                    key = SWITCH_STABLE_YODA_X_CACHE_CONFIG,
                    typeOfT = CACHE_CONFIG_LIST_TYPE,
                    listener = object : IKwaiSwitchValueChangeListener<List<CacheConfig>> {
                        override fun onChanged(key: String, value: List<CacheConfig>?) {
                            if (value != null) {
                                setStableCacheConfig(value)
                            }
                            codeCacheGenerateConfig.clear()
                            codeCacheGenerateHighQualityConfig.clear()
                        }
                    }
            )

            return stableCacheConfig
        }

        private fun setCacheConfig(newCacheConfig: List<CacheConfig>?) {
            cacheConfig = newCacheConfig
        }

        private fun setStableCacheConfig(newStableCacheConfig: List<CacheConfig>?) {
            stableCacheConfig = newStableCacheConfig
        }

        /**
         * A cached answer, true or false, is returned without searching again.
         */
        fun enableCodeCacheGenerate(hyId: String): Boolean {
            var value = codeCacheGenerateConfig[hyId]

            if (value != null) {
                return value
            }

            // Example: if hyId "a" is in neither list, false is stored and later calls skip both
            // searches until a switch changes.
            var config = getCacheConfig()?.find {
                containCodeCacheHyId(hyId, it)
            }

            if (config == null) {
                config = getStableCacheConfig()?.find {
                    containCodeCacheHyId(hyId, it)
                }
            }


            value = config != null
            codeCacheGenerateConfig[hyId] = value

            return value

        }

        /**
         * A non-empty set means the union was already built after the last switch change.
         */
        fun getHighQualityCodeCache(): Array<String> {
            if (codeCacheGenerateHighQualityConfig.isNotEmpty()) {
                return codeCacheGenerateHighQualityConfig.toTypedArray()
            }

            getCacheConfig()?.forEach {
                it.codeCacheHighQualityHyIds?.apply {
                    if (isNotEmpty()) {
                        // The set drops ids that appear in both lists or in several entries.
                        codeCacheGenerateHighQualityConfig.addAll(this)
                    }

                }
            }

            getStableCacheConfig()?.forEach {
                it.codeCacheHighQualityHyIds?.apply {
                    if (isNotEmpty()) {
                        codeCacheGenerateHighQualityConfig.addAll(this)
                    }

                }
            }

            // Returns a new array, so callers cannot change the cached set through it.
            return codeCacheGenerateHighQualityConfig.toTypedArray()
        }

        fun matchConfig(mainUrl: String?): CacheConfig {
            // If parsing throws, for example Uri.parse on a null mainUrl, the shared default is
            // returned and initCacheConfigTime is not touched.
            val uri = kotlin.runCatching {
                Uri.parse(mainUrl)
            }.getOrElse { return DEFAULT_CONFIG }

            var config = getCacheConfig()?.find {
                // The first entry that matches wins, so list order decides between entries whose
                // rules overlap.
                YodaSwitchHelper.isPartlyMatchUrlList(uri, urlList = it.ruleUrls)
            }

            if (config == null) {
                config = getStableCacheConfig()?.find {
                    YodaSwitchHelper.isPartlyMatchUrlList(uri, urlList = it.ruleUrls)
                }
            }

            val result = config ?: DEFAULT_CONFIG
            // Matches from either list count, but the default never does.
            if (initCacheConfigTime < 0 && result.default.not()) {
                initCacheConfigTime = System.currentTimeMillis()
            }

            return result
        }
    }

    class CacheConfig {
        // 是否为默认兜底配置 不对外部暴露
        @Transient
        var default = false
        /**
         * Passed as-is to YodaSwitchHelper.isPartlyMatchUrlList in matchConfig.
         */
        @SerializedName("rules_url")
        @JvmField
        var ruleUrls: Map<String, List<Map<String, String>>>? = null
        @SerializedName("enable")
        @JvmField
        var enable: Boolean? = null
        @SerializedName("enable_offline")
        @JvmField
        var offlinenable: Boolean? = null
        @SerializedName("blink_enable")
        @JvmField
        var enableBlink: Boolean? = null
        @SerializedName("load_data")
        @JvmField
        var loadata: Boolean? = null
        @SerializedName("code_cache_enable")
        @JvmField
        var enableCodeCache: Boolean? = null
        @SerializedName("need_js_code_cache")
        @JvmField
        var needJsCodeCache: Boolean? = null
        /**
         * Read by containCodeCacheHyId. An id in this list or in the high-quality list turns on
         * enableCodeCacheGenerate.
         */
        @SerializedName("code_cache_hy_ids")
        @JvmField
        var codeCacheHyIds: List<String>? = null
        /**
         * Also merged across all entries of both lists by getHighQualityCodeCache.
         */
        @SerializedName("code_cache_high_quality_hy_ids")
        @JvmField
        var codeCacheHighQualityHyIds: List<String>? = null
        @SerializedName("intercept_net_proxy")
        @JvmField
        var enableInterceptNetProxy: Boolean? = null
        @SerializedName("concat_main_url")
        @JvmField
        var concatMainUrl: Boolean? = null
        @SerializedName("use_last_code_cache")
        @JvmField
        var useLastCodeCache: Boolean? = null
        @SerializedName("blink_only_js")
        @JvmField
        var blinkOnlyJs: Boolean? = null
        @SerializedName("blink_only_once")
        @JvmField
        var blinkOnlyOnce: Boolean? = null
        @SerializedName("append_title_ua")
        @JvmField
        var appTitleUa: Boolean? = null
        @SerializedName("main_doc_single_cache")
        @JvmField
        var mainDocSingleCache: Boolean? = null
        @SerializedName("main_doc_min_age")
        @JvmField
        var mainDocMinAge: Long? = null
        @SerializedName("main_doc_max_age")
        @JvmField
        var mainDocMaxAge: Long? = null
        /**
         * Gson fills a SortedSet field with a TreeSet, so these parameters iterate in sorted
         * order.
         */
        @SerializedName("main_doc_match_params")
        @JvmField
        var mainDocMatchParams: SortedSet<String>? = null
        /**
         * 超时自动fallback的时间
         */
        @SerializedName("proxy_timeout")
        @JvmField
        var proxyTimeout: Long? = null
        @SerializedName("enableApiProxy")
        @JvmField
        var enableApiProxy: Boolean? = null
        /**
         * 是否启动主文档预请求
         */
        @SerializedName("prepare_main_doc")
        @JvmField
        var enablePrepareProxy: Boolean? = null

        @SerializedName("ks_preconnect_main")
        @JvmField
        var ksPreConnectMain: Boolean? = null

        @SerializedName("ks_preconnect_source")
        @JvmField
        var ksPreConnectSource: Boolean? = null

        @SerializedName("ks_preconnect_hosts")
        @JvmField
        var ksPreConnectHostList: List<String>? = null

        @SerializedName("ks_preconnect_hosts_only_no_hy")
        @JvmField
        var ksPreConnectNoHyHostList: List<String>? = null

        @SerializedName("ks_preconnect_count")
        @JvmField
        var ksPreConnectCount: Long? = null

        @SerializedName("ks_resolve_dns_main")
        @JvmField
        var ksResolveDNSMain: Boolean? = null

        @SerializedName("ks_resolve_dns_source")
        @JvmField
        var ksResolveDNSSource: Boolean? = null

        @SerializedName("ks_resolve_dns_hosts")
        @JvmField
        var ksResolveDNSHostList: List<String>? = null

        /**
         * Runs when the object is constructed. Gson then overwrites the value if the JSON has
         * proxy_timeout, including with an explicit null.
         */
        init {
            proxyTimeout = PROXY_TIMEOUT
        }
    }
}
