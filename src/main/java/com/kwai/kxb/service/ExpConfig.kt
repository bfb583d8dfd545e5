/*
 * Reads feature switches and tuning values from the switch service in KxbManager.kxbConfig, using
 * a default when a key is absent or the service returns null. Values behind lazy delegates are
 * computed once and then kept, so later changes in the switch service do not reach them; methods
 * that call getSwitch directly read the service on every call and follow changes. getSwitch and
 * getJsonElement are the only two calls into the service here. getList parses a JSON array with
 * Gson, and the per-bundle helpers test a bundle id against lazily read lists or configs.
 */
package com.kwai.kxb.service

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.kwai.kxb.Kxb
import com.kwai.kxb.KxbManager
import com.kwai.kxb.PlatformType
import java.lang.reflect.Type

/**
 * As a Kotlin object this is a single instance; the default lazy mode is synchronized, so each
 * cached value is computed at most once even when first read from several threads.
 */
object ExpConfig {

    /**
     * Nullable, so getMultiVersionBundleExpireInterval treats a missing config as disabled and
     * returns 0.
     */
    private val mMultiVersionBundleConfigLazy: CacheMultiVersionBundleConfig? by lazy(
        ExpConfigMMultiVersionBundleConfigClosure2
    )

    /**
     * Bundle ids in this list make shouldNetworkBundleFallbackToLocal return false.
     */
    private val mDisableNetworkBundleFallbackToLocalConfigLazy: List<String> by lazy(
        ExpConfigMDisableNetworkBundleFallbackToLocalConfigClosure2
    )

    /**
     * Only bundle ids in this list make shouldCheckNetworkBundleMinVersion return true.
     */
    private val mNetworkBundleMinVersionCheckConfigLazy: List<String> by lazy(
        ExpConfigMNetworkBundleMinVersionCheckConfigClosure2
    )

    private val isLogNetRequestEnabledLazy by lazy {
        getSwitch("kxbLogNetRequest", Boolean::class.java, false)
    }

    private val isBundleLoadRecordEnabledLazy by lazy {
        getSwitch("kds_bundle_load_record", Boolean::class.java, true)
    }

    private val mIsReactBundlesSyncAfterInitEnabledLazy: Boolean by lazy(
        ExpConfigMIsReactBundlesSyncAfterInitEnabledClosure2
    )

    private val mIsTkBundlesSyncAfterInitEnabledLazy: Boolean by lazy(
        ExpConfigMIsTkBundlesSyncAfterInitEnabledClosure2
    )

    private val dbChunkedSizeLazy: Int by lazy {
        // Falls back to DEFAULT_DB_CHUNKED_SIZE when the key is missing.
        getSwitch("kxb_db_chunked_size", Int::class.java, DEFAULT_DB_CHUNKED_SIZE)
    }

    private val supportMainSubLazy: Boolean by lazy(ExpConfigSupportMainSubClosure2)

    private val isEmptyBundleIdDirCleanEnabledLazy: Boolean by lazy {
        getSwitch("ksk_clean_empty_asset_id_dir", Boolean::class.java, false)
    }

    private val isUnbindCleanEnabledLazy: Boolean by lazy(ExpConfigIsUnbindCleanEnabledClosure2)

    private val unbindCleanIntervalLazy: Long by lazy(ExpConfigUnbindCleanIntervalClosure2)

    private val unbindCleanDelayTimeLazy: Long by lazy(ExpConfigUnbindCleanDelayTimeClosure2)

    private val isLoopPreloadOnIoSchedulerEnabledLazy: Boolean by lazy {
        getSwitch("kxb_loop_preload_on_io_scheduler", Boolean::class.java, false)
    }

    private val isValidCheckEnabledLazy: Boolean by lazy(ExpConfigIsValidCheckEnabledClosure2)

    //获取当前预加载队列是否支持降优先级
    fun canPreloadPriorityDowngrade(): Boolean {
        // Read on every call rather than cached, so a changed switch takes effect on the next
        // call.
        return getSwitch("kxb_preload_priority_downgrade", Boolean::class.java, false)
    }

    //获取上次接口失败时是否跳过预加载冻结限制的开关
    fun canSkipFreezeLimitOnLastInterfaceFail(): Boolean {
        return getSwitch("kxb_skip_freeze_limit_on_last_interface_fail", Boolean::class.java, false)
    }

    //获取下载超时的时长（秒）
    fun downloadTimeoutSecond(): Long {
        // The default is 20 * 60 = 1200 seconds.
        return getSwitch("kop_down_timeout", Long::class.java, 20 * 60L)
    }

    //获取接口请求结果缓存间隔配置
    fun getApiResponseExpireIntervalConfig(): Map<PlatformType, Map<String, Long>> {
        // The anonymous TypeToken keeps the nested generic map type, so Gson can build a map keyed
        // by PlatformType; without the key the result is an empty map.
        return getSwitch(
            "kxb_response_cache_expire_interval_json",
            object : TypeToken<Map<PlatformType, Map<String, Long>>>() {}.type,
            emptyMap()
        )
    }

    internal fun getJsonElement(key: String, defaultValue: JsonElement?): JsonElement? {
        return KxbManager.kxbConfig.switchService.getJsonElement(key, defaultValue)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getList(key: String): List<T> {
        // A null default lets a missing key be told apart from a present one.
        val element = getJsonElement(key, null)
        return if (element != null) {
            // A parse failure is logged and yields an empty list instead of throwing, the same
            // result as a missing key, so callers cannot tell the two apart.
            try {
                Kxb.gson.fromJson(element, object : TypeToken<ArrayList<T>>() {}.type)
            } catch (e: Throwable) {
                kxbLog.w("get switch $key failed", e)
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    //获取产物包的最低版本
    fun getMinBundleVersion(bundleId: String, platformType: PlatformType): Int {
        // The key is a platform prefix followed by the bundle id; for example, bundle id "home" on
        // KDS_REACT reads "KdsReactMinBundleVersionhome".
        val switchKey = when (platformType) {
            PlatformType.KDS_REACT -> {
                "KdsReactMinBundleVersion" + bundleId
            }
            PlatformType.KDS_NATIVE -> {
                "KdsNativeMinBundleVersion" + bundleId
            }
        }
        // -1 means that no minimum version is configured.
        return getSwitch(switchKey, Int::class.java, -1)
    }

    private fun getMDisableNetworkBundleFallbackToLocalConfig(): List<String> {
        return mDisableNetworkBundleFallbackToLocalConfigLazy
    }

    private fun getMIsReactBundlesSyncAfterInitEnabled(): Boolean {
        return mIsReactBundlesSyncAfterInitEnabledLazy
    }

    private fun getMIsTkBundlesSyncAfterInitEnabled(): Boolean {
        return mIsTkBundlesSyncAfterInitEnabledLazy
    }

    fun getDbChunkedSize(): Int {
        return dbChunkedSizeLazy
    }

    private fun getMMultiVersionBundleConfig(): CacheMultiVersionBundleConfig? {
        return mMultiVersionBundleConfigLazy
    }

    private fun getMNetworkBundleMinVersionCheckConfig(): List<String> {
        return mNetworkBundleMinVersionCheckConfigLazy
    }

    @Suppress("UNCHECKED_CAST")
    internal fun <T> getSwitch(key: String, typeOfT: Type, defaultValue: T): T {
        // The service may return null, so the elvis operator restores the default; the unchecked
        // cast to T depends on the caller passing a typeOfT that matches T.
        return (KxbManager.kxbConfig.switchService.getSwitch(key, typeOfT, defaultValue)
            ?: defaultValue) as T
    }

    fun getSupportMainSub() = supportMainSubLazy

    fun getUnbindCleanDelayTime() = unbindCleanDelayTimeLazy

    fun getUnbindCleanInterval() = unbindCleanIntervalLazy

    fun isBundleLoadRecordEnabled() = isBundleLoadRecordEnabledLazy

    fun isBundlesSyncAfterInitEnabled(platformType: PlatformType): Boolean {
        return when (platformType) {
            PlatformType.KDS_REACT -> {
                getMIsReactBundlesSyncAfterInitEnabled()
            }
            PlatformType.KDS_NATIVE -> {
                getMIsTkBundlesSyncAfterInitEnabled()
            }
            else -> {
                false
            }
        }
    }

    fun getMultiVersionBundleExpireInterval(bundleId: String): Long {
        // The duration is returned only when the config exists and enables this bundle. The lazy
        // value returns the same instance on both calls, so the !! after the true check cannot
        // fail.
        return if (getMMultiVersionBundleConfig()?.isMultiVersionBundleEnabled(bundleId) == true) {
            getMMultiVersionBundleConfig()!!.duration
        } else {
            0L
        }
    }

    fun shouldNetworkBundleFallbackToLocal(bundleId: String): Boolean {
        // An empty list allows fallback for every bundle, and only the listed ids are denied.
        return bundleId !in getMDisableNetworkBundleFallbackToLocalConfig()
    }

    fun shouldCheckNetworkBundleMinVersion(bundleId: String): Boolean {
        // This is the opposite default to the fallback check: an empty list means no bundle is
        // checked.
        return bundleId in getMNetworkBundleMinVersionCheckConfig()
    }

    //获取是否打开BundleId空目录清理开关
    fun isEmptyBundleIdDirCleanEnabled() = isEmptyBundleIdDirCleanEnabledLazy

    fun isForbiddenEnterPageRequest(): Boolean {
        return getSwitch("kxb_forbidden_enter_page_request", Boolean::class.java, false)
    }

    fun isForceValidateReactBaseBundleEnabled(): Boolean {
        // Enabled unless the switch turns it off.
        return getSwitch("kxb_force_validate_react_base_bundle", Boolean::class.java, true)
    }

    fun isLoadBundleReuseEnabled(): Boolean {
        // Enabled unless the switch turns it off.
        return getSwitch("kxb_load_reuse_opt", Boolean::class.java, true)
    }

    fun isLogNetRequestEnabled() = isLogNetRequestEnabledLazy

    //获取循环预加载是否在IO线程执行的开关
    fun isLoopPreloadOnIoSchedulerEnabled() = isLoopPreloadOnIoSchedulerEnabledLazy

    /** What a preload does while the last one runs: 0 both run, 1 the new one is dropped, 2 the last one is cancelled. */
    fun strategyWhenLastPreloadNotFinish(): Int {
        // Read on each call, so the strategy can change between preloads.
        return getSwitch("kxb_strategy_when_last_preload_not_finish", Int::class.java, 0)
    }

    //全局预加载开关
    fun isPreloadEnabled(): Boolean {
        // Read on each call; preloading is on unless the switch turns it off.
        return getSwitch("kxbPreloadForAll", Boolean::class.java, true)
    }

    //获取Bundle Valid Check开关
    fun isValidCheckEnabled() = isValidCheckEnabledLazy

    //获取是否支持解绑后清理磁盘
    fun isUnbindCleanEnabled() = isUnbindCleanEnabledLazy

    fun getLoopPreloadIntervalInSecond(): Long {
        return loopPreloadIntervalInSecondLazy
    }

    private val loopPreloadIntervalInSecondLazy: Long by lazy(ExpConfigLoopPreloadIntervalInSecondClosure2)

    fun getPreloadFreezeDurationInMs(): Long {
        // The switch value is in seconds and is converted here; the default is 30 * 60 = 1800 s,
        // which becomes 1,800,000 ms.
        return getSwitch("intervalTimeForRNPreload", Long::class.java, 30 * 60L) * 1000
    }

    /**
     * Used only as the fallback for dbChunkedSizeLazy.
     */
    private const val DEFAULT_DB_CHUNKED_SIZE = 999
}
