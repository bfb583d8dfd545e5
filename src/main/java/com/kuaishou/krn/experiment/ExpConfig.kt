/*
 * Exposes the SDK's experiment and switch values as top-level Kotlin declarations. The lazy
 * properties are computed once by their named initializer objects and then stay fixed for the
 * process. The getter properties and functions query
 * KrnInternalManager.getKrnConfig().switchManager on every call and fall back to a default when
 * that manager is null. The init* functions copy one switch into a KrnRuntimeConfig field (or into
 * krnEnableReportLoadInfo) and then register an observer closure for the same key. Because every
 * lookup goes through a null-safe call, an init* function that runs before the switch manager
 * exists writes the default and registers nothing.
 */
package com.kuaishou.krn.experiment

import com.facebook.react.config.KrnSnapshotExJsModel
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.apm.pageswitch.PageSwitchConfig
import com.kuaishou.krn.apm.screencapture.CaptureConfig
import com.kuaishou.krn.apm.wsd.KrnWsdConfig
import com.kuaishou.krn.bundle.preload.KSwitchPreloadConfig
import com.kuaishou.krn.logcat.KrnLog
import com.kuaishou.krn.model.KdsSampleRatioByBundleId
import com.kuaishou.krn.storage.KrnDebugStorage
import java.lang.reflect.Type
import java.util.HashMap
import com.facebook.react.config.KrnRuntimeConfig

/**
 * Compile-time constant: Kotlin copies 100 into every use site, so callers in other modules only
 * see a new value after they are recompiled.
 */
const val DEFAULT_CODE_CACHE_SIZE = 100

/**
 * Each `by lazy(...)` property below hands its named initializer object to Kotlin's lazy. By
 * default, lazy runs it once under a lock on the first read from any thread and caches the result
 * for the life of the process, so later switch changes do not reach these values. If the
 * initializer throws, nothing is cached and the next read runs it again.
 */
val enableUiManagerOnTurboModule: Boolean by lazy(ExpConfigEnableUiManagerOnTurboModuleClosure2)

val reusePreloadInstance: Boolean by lazy(ExpConfigReusePreloadInstanceClosure2)

val enableBackgroundDecorView: Boolean by lazy(ExpConfigEnableBackgroundDecorViewClosure2)

val enableRemoveChildShadowNode: Boolean by lazy(ExpConfigEnableRemoveChildShadowNodeClosure2)

val enableKdsCopyLaunchModel: Boolean by lazy(ExpConfigEnableKdsCopyLaunchModelClosure2)

val enableRemoveInvalidRequestConfig: Boolean by lazy(ExpConfigEnableRemoveInvalidRequestConfigClosure2)

val enableNetworkOptimize2: Boolean by lazy(ExpConfigEnableNetworkOptimize2Closure2)

val enableNeedReportJsMapAndPreMap: Boolean by lazy(ExpConfigEnableNeedReportJsMapAndPreMapClosure2)

val enablePreRequest: Boolean by lazy(ExpConfigEnablePreRequestClosure2)

/**
 * This ratio is typed Float, while the other ratio and sample values in this file are Double.
 */
val preRequestApiSuccessLogRatio: Float by lazy(ExpConfigPreRequestApiSuccessLogRatioClosure2)

val useKrnPlatformUpdate: Boolean by lazy(ExpConfigUseKrnPlatformUpdateClosure2)

val enableMemoryMonitor: Boolean by lazy(ExpConfigEnableMemoryMonitorClosure2)

val enableAdvancedMemoryMonitor: Boolean by lazy(ExpConfigEnableAdvancedMemoryMonitorClosure2)

val enableCPUMonitor: Boolean by lazy(ExpConfigEnableCPUMonitorClosure2)

val needBlockBeforePrepareV8: Boolean by lazy(ExpConfigNeedBlockBeforePrepareV8Closure2)

val needBlockWhenCreateV8Executor: Boolean by lazy(ExpConfigNeedBlockWhenCreateV8ExecutorClosure2)

val krnEnableForceUsedV8_JIT: Boolean by lazy(ExpConfigKrnEnableForceUsedV8JITClosure2)

val krnEnableAsyncRemoveV8Lite: Boolean by lazy(ExpConfigKrnEnableAsyncRemoveV8LiteClosure2)

val krnEnableAsyncSnapshot: Boolean by lazy(ExpConfigKrnEnableAsyncSnapshotClosure2)

val krnRemoveV8LiteDelayNum: Long by lazy(ExpConfigKrnRemoveV8LiteDelayNumClosure2)

val enableRenderMonitor: Boolean by lazy(ExpConfigEnableRenderMonitorClosure2)

val enableReportTempLog: Boolean by lazy(ExpConfigEnableReportTempLogClosure2)

val enableSamplePSS: Boolean by lazy(ExpConfigEnableSamplePSSClosure2)

val krnLazyViewManagerWhenIsFirstInstance: Boolean by lazy(ExpConfigKrnLazyViewManagerWhenIsFirstInstanceClosure2)

val krnColdLaunchOptimize: Boolean by lazy(ExpConfigKrnColdLaunchOptimizeClosure2)

val krnColdLaunchOptimize2: Boolean by lazy(ExpConfigKrnColdLaunchOptimize2Closure2)

val enableUseSafelyLibraryLoader: Boolean by lazy(ExpConfigEnableUseSafelyLibraryLoaderClosure2)

val kdsEnableFmpUIOperationBegin: Boolean by lazy(ExpConfigKdsEnableFmpUIOperationBeginClosure2)

val sdkLaunchReportSampleRatio: Double by lazy(ExpConfigSdkLaunchReportSampleRatioClosure2)

val krnSdkLaunchTimeSampleRatio: Double by lazy(ExpConfigKrnSdkLaunchTimeSampleRatioClosure2)

val krnBridgeLaunchTimeSampleNumber: Double by lazy(ExpConfigKrnBridgeLaunchTimeSampleNumberClosure2)

val enableFpsMonitor: Boolean by lazy(ExpConfigEnableFpsMonitorClosure2)

val kdsDiskCacheSampleRate: Double by lazy(ExpConfigKdsDiskCacheSampleRateClosure2)

val enableKdsOnLowStorage: Boolean by lazy(ExpConfigEnableKdsOnLowStorageClosure2)

val enableReportT1Native: Boolean by lazy(ExpConfigEnableReportT1NativeClosure2)

val enableFmpDetector: Boolean by lazy(ExpConfigEnableFmpDetectorClosure2)

val enableKdsLeakDetector: Boolean by lazy(ExpConfigEnableKdsLeakDetectorClosure2)

val kdsMemoryMonitorSampleRatio: Double by lazy(ExpConfigKdsMemoryMonitorSampleRatioClosure2)

val enableClearBitmapMemoryCaches: Boolean by lazy(ExpConfigEnableClearBitmapMemoryCachesClosure2)

val krnLaunchLogNeedStatistics: Boolean by lazy(ExpConfigKrnLaunchLogNeedStatisticsClosure2)

/**
 * Unlike the lazy flags, this is a plain mutable top-level var. It reads true until
 * initEnableReportLoadInfo assigns the switch value, and it changes afterwards only when some code
 * assigns it again.
 */
var krnEnableReportLoadInfo: Boolean = true
val krnLaunchLogNeedAsync: Boolean by lazy(ExpConfigKrnLaunchLogNeedAsyncClosure2)

val enableUIMemoryMonitor: Boolean by lazy(ExpConfigEnableUIMemoryMonitorClosure2)

val enablePreloadOpt: Boolean by lazy(ExpConfigEnablePreloadOptClosure2)

val enablePreloadImmediatelyOpt: Boolean by lazy(ExpConfigEnablePreloadImmediatelyOptClosure2)

val kdsPreloadDelayTimeMs: Long by lazy(ExpConfigKdsPreloadDelayTimeMsClosure2)

val enablePreloadByRemoveV8LiteOpt: Boolean by lazy(ExpConfigEnablePreloadByRemoveV8LiteOptClosure2)

val krnEngineLaunchReporterRatio: Double by lazy(ExpConfigKrnEngineLaunchReporterRatioClosure2)

val enableHandleJsExceptionsWithNewJudgement: Boolean by lazy(ExpConfigEnableHandleJsExceptionsWithNewJudgementClosure2)

val enableForcelazyViewManager: Boolean by lazy(ExpConfigEnableForcelazyViewManagerClosure2)

val fixRemoveRootViewCrash: Boolean by lazy(ExpConfigFixRemoveRootViewCrashClosure2)

val enableCatalystCleanupFix: Boolean by lazy(ExpConfigEnableCatalystCleanupFixClosure2)

val enableHeuristicImageResize: Boolean by lazy(ExpConfigEnableHeuristicImageResizeClosure2)

val useKrnViewFromRootTag: Boolean by lazy(ExpConfigUseKrnViewFromRootTagClosure2)

val isAutoRetryWhenLoadExceptionEnabled: Boolean by lazy(ExpConfigIsAutoRetryWhenLoadExceptionEnabledClosure2)

val isRecreateReactRootViewWhenRetryEnabled: Boolean by lazy(ExpConfigIsRecreateReactRootViewWhenRetryEnabledClosure2)

val kdsTempFixCatalystLeak: Boolean by lazy(ExpConfigKdsTempFixCatalystLeakClosure2)

/**
 * Typed list and config-object values are produced once, like the Boolean flags, so every read
 * returns the same cached instance.
 */
val sharedRuntimeBundleGroups: List<KdsSharedRuntimeBundleGroup> by lazy(ExpConfigSharedRuntimeBundleGroupsClosure2)

val enableDispatchViewUpdateOnUIWhiteList: KdsEnableDispatchViewUpdateOnUIWhiteList by lazy(ExpConfigEnableDispatchViewUpdateOnUIWhiteListClosure2)

val maxCodeCacheStorageSize: Int by lazy(ExpConfigMaxCodeCacheStorageSizeClosure2)

val snapshotScene: Int by lazy(ExpConfigSnapshotSceneClosure2)

val maxSharedRuntimeNum: Int by lazy(ExpConfigMaxSharedRuntimeNumClosure2)

val enableTypefaceOptimized: Boolean by lazy(ExpConfigEnableTypefaceOptimizedClosure2)

val enableFontWeightOptimized: Boolean by lazy(ExpConfigEnableFontWeightOptimizedClosure2)

val enableTextCutReport: Boolean by lazy(ExpConfigEnableTextCutReportClosure2)

val enableCaptureScreenOnTextCut: Boolean by lazy(ExpConfigEnableCaptureScreenOnTextCutClosure2)

val captureViewConfig: CaptureConfig by lazy(ExpConfigCaptureViewConfigClosure2)

val textInputFixConfig: PageSwitchConfig by lazy(ExpConfigTextInputFixConfigClosure2)

val textCutFix2Config: PageSwitchConfig by lazy(ExpConfigTextCutFix2ConfigClosure2)

val enableKDSPageReportAggregation: Boolean by lazy(ExpConfigEnableKDSPageReportAggregationClosure2)

val enableKrnLayoutCache: Boolean by lazy(ExpConfigEnableKrnLayoutCacheClosure2)

val maxKrnLayoutCacheCount: Int by lazy(ExpConfigMaxKrnLayoutCacheCountClosure2)

val defaultEnableBridgeRecord: Boolean by lazy(ExpConfigDefaultEnableBridgeRecordClosure2)

val krnLimitJsExecutorFromKSwitch: Int by lazy(ExpConfigKrnLimitJsExecutorFromKSwitchClosure2)

val bundleSampleRatioList: List<KdsSampleRatioByBundleId> by lazy(ExpConfigBundleSampleRatioListClosure2)

val enableKeepLeakDetector: Boolean by lazy(ExpConfigEnableKeepLeakDetectorClosure2)

val useWeakViewTagManager: Boolean by lazy(ExpConfigUseWeakViewTagManagerClosure2)

val enableKdsWhiteScreenDetect: Boolean by lazy(ExpConfigEnableKdsWhiteScreenDetectClosure2)

val krnEnableViewLoadAsync: Boolean by lazy(ExpConfigKrnEnableViewLoadAsyncClosure2)

val kdsWhiteScreenDetectConfig: KrnWsdConfig by lazy(ExpConfigKdsWhiteScreenDetectConfigClosure2)

val krnPageLoadTimeFmpSampleRatio: Double by lazy(ExpConfigKrnPageLoadTimeFmpSampleRatioClosure2)

val enableStartLoadBundleInWorkerThread: Boolean by lazy(ExpConfigEnableStartLoadBundleInWorkerThreadClosure2)

val enableNewV8: Boolean by lazy(ExpConfigEnableNewV8Closure2)

val enableKrnPageLoadMonitor: Boolean by lazy(ExpConfigEnableKrnPageLoadMonitorClosure2)

val enableReportCaughtException: Boolean by lazy(ExpConfigEnableReportCaughtExceptionClosure2)

val enableCheckClickNoResponse: Boolean by lazy(ExpConfigEnableCheckClickNoResponseClosure2)

val checkClickNoResponseInterval: Int by lazy(ExpConfigCheckClickNoResponseIntervalClosure2)

val checkClickNoResponseMinInterval: Int by lazy(ExpConfigCheckClickNoResponseMinIntervalClosure2)

val checkCLickNoResponseReportInterval: Int by lazy(ExpConfigCheckCLickNoResponseReportIntervalClosure2)

val exitPageForceUIThread: Boolean by lazy(ExpConfigExitPageForceUIThreadClosure2)

val krnOptimizeSyncQuery: Boolean by lazy(ExpConfigKrnOptimizeSyncQueryClosure2)

val enableBusinessPreloadCodeCache: Boolean by lazy(ExpConfigEnableBusinessPreloadCodeCacheClosure2)

val krnCloseActivityLifecycleOnResumeFallback: Boolean by lazy(ExpConfigKrnCloseActivityLifecycleOnResumeFallbackClosure2)

val shouldReportSubBundleEvent: Boolean by lazy(ExpConfigShouldReportSubBundleEventClosure2)

val bridgeRejectWithUserInfo: Boolean by lazy(ExpConfigBridgeRejectWithUserInfoClosure2)

val replacePreRequestConfig: Boolean by lazy(ExpConfigReplacePreRequestConfigClosure2)

val krnKlinkUrlUseNewRule: Boolean by lazy(ExpConfigKrnKlinkUrlUseNewRuleClosure2)

val krnEnablePreRequire: Boolean by lazy(ExpConfigKrnEnablePreRequireClosure2)

val krnRemoveSucHandledFlag: Boolean by lazy(ExpConfigKrnRemoveSucHandledFlagClosure2)

val krnMoveResumedFlagPosition: Boolean by lazy(ExpConfigKrnMoveResumedFlagPositionClosure2)

val krnRunOnUIThreadWhenStartApplication: Boolean by lazy(ExpConfigKrnRunOnUIThreadWhenStartApplicationClosure2)

val krnBundleSampleList: List<String> by lazy(ExpConfigKrnBundleSampleListClosure2)

val krnBundleSampleRatioMap: Map<String, Double> by lazy(ExpConfigKrnBundleSampleRatioMapClosure2)

val defaultFaradayRecord: Boolean by lazy(ExpConfigDefaultFaradayRecordClosure2)

val tempEnablePreRequestBridgeNestedParams: Boolean by lazy(ExpConfigTempEnablePreRequestBridgeNestedParamsClosure2)

val krnPageLoadTimeWithColdLaunchTag: Boolean by lazy(ExpConfigKrnPageLoadTimeWithColdLaunchTagClosure2)

val enableReloadOnBundleUpdate: Boolean by lazy(ExpConfigEnableReloadOnBundleUpdateClosure2)

val enableReplaceGetRNView: Boolean by lazy(ExpConfigEnableReplaceGetRNViewClosure2)

val enableKrnPerfLogger: Boolean by lazy(ExpConfigEnableKrnPerfLoggerClosure2)

val kdsEnableJsJankMonitor: Boolean by lazy(ExpConfigKdsEnableJsJankMonitorClosure2)

/**
 * This getter has no backing field, so every read asks the switch manager again and follows switch
 * updates, unlike the lazy properties above. It defaults to true both when the key is missing and
 * when the manager is null.
 */
val isLowVersionCompatTipShowEnabled: Boolean
    get() = KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "krn_low_version_compat_tip_show",
        true
    ) ?: true

/**
 * Both fallback paths give false, so this reads false unless the switch supplies true.
 */
val isResponseCacheEnabled: Boolean
    get() = KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "krn_config_cache_enabled",
        false
    ) ?: false

val isSampleRatioFixEnabled: Boolean
    get() = KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "krn_fix_sample_ratio",
        true
    ) ?: true

/**
 * A function rather than a property, but it behaves the same way: a fresh switch lookup on each
 * call, true by default.
 */
fun preloadBusinessBundlesAsync(): Boolean =
    KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "krn_preload_business_async",
        true
    ) ?: true

/**
 * Generic pass-through: typeOfT tells the switch manager how to decode the value, and defaultValue
 * comes back unchanged when the manager is null. Nothing here checks that T matches typeOfT, so
 * callers must keep the two consistent.
 */
fun <T> getSwitchValueForConfig(key: String, typeOfT: java.lang.reflect.Type, defaultValue: T): T =
    KrnInternalManager.getKrnConfig().switchManager?.getValue(key, typeOfT, defaultValue) ?: defaultValue

/**
 * projectName is forwarded as is, null included. The result can be null when defaultValue is null.
 */
fun getJsonElement(projectName: String?, key: String, defaultValue: JsonElement?): JsonElement? =
    KrnInternalManager.getKrnConfig().switchManager?.getJsonElement(projectName, key, defaultValue)
        ?: defaultValue

/**
 * The type handed to getValue is the raw HashMap class, so the nested Map<String, Map<String,
 * Double>> parameters of the declared return type are not passed to the decoder. Each fallback
 * builds a new empty HashMap.
 */
fun preCreateViewConfig(): Map<String, Map<String, Map<String, Double>>> =
    KrnInternalManager.getKrnConfig().switchManager
        ?.getValue<java.util.HashMap<String, Map<String, Map<String, Double>>>>(
            "krnPreCreateViewConfig", java.util.HashMap::class.java, hashMapOf()
        ) ?: hashMapOf()

fun krnActivityPreloadMap(): HashMap<String, KSwitchPreloadConfig> {
    // An anonymous TypeToken subclass captures the full generic type HashMap<String,
    // KSwitchPreloadConfig>. The decoder therefore receives the value type, not only the raw
    // HashMap class used by preCreateViewConfig.
    val type = object : TypeToken<HashMap<String, KSwitchPreloadConfig>>() {}.type
    return KrnInternalManager.getKrnConfig().switchManager?.getValue(
        "krnActivityPreloadMap",
        type,
        hashMapOf<String, KSwitchPreloadConfig>()
    ) ?: hashMapOf<String, KSwitchPreloadConfig>()
}

/**
 * This uses the same raw-HashMap typing as preCreateViewConfig, so the nested map and Any? value
 * types are not passed to the decoder.
 */
fun nsrBusinessConfig(): Map<String, Map<String, Map<String, Any?>>> =
    KrnInternalManager.getKrnConfig().switchManager
        ?.getValue<java.util.HashMap<String, Map<String, Map<String, Any?>>>>(
            "kdsNsrBussinessConfig", java.util.HashMap::class.java, java.util.HashMap()
        ) ?: hashMapOf()

/**
 * Off by default: both the missing-key default and the null-manager fallback are false.
 */
fun fixReCreateLoadBundleCrash(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "KdsFixReCreateLoadBundleCrash",
        false
    ) ?: false
}

fun codeCacheDisabledList(): List<KdsCodeCacheDisabledBundle> {
    // Each call creates a new TypeToken subclass instance to describe
    // List<KdsCodeCacheDisabledBundle>. The result is an empty list when nothing is configured or
    // the manager is null.
    return KrnInternalManager.getKrnConfig().switchManager?.getValue(
        "kdsCodeCacheDisabledList",
        object : TypeToken<List<KdsCodeCacheDisabledBundle>>() {}.type,
        listOf<KdsCodeCacheDisabledBundle>()
    ) ?: listOf<KdsCodeCacheDisabledBundle>()
}
/**
 * Defaults to true in both fallback paths, the opposite default from fixReCreateLoadBundleCrash
 * above.
 */
fun codeCacheBugFixed(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "krn_code_cache_bug_fixed",
        true
    ) ?: true
}

val enablePageFunnel: Boolean
    get() = KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KrnPageFunnelSwitch", true)
        ?: true

/**
 * Copies KdsEnableCodeCache into KrnRuntimeConfig.useCodeCache (true when unset), then registers
 * ExpConfigInitUseCodeCacheClosure for that key with the same Boolean type and default. Any
 * Throwable is logged as a warning and swallowed. If the read fails, useCodeCache keeps its
 * earlier value and no observer is registered.
 */
fun initUseCodeCache() {
    try {
        KrnRuntimeConfig.useCodeCache =
            KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnableCodeCache", true) ?: true
        KrnInternalManager.getKrnConfig().switchManager?.addObserver(
            "KdsEnableCodeCache",
            Boolean::class.java, true, ExpConfigInitUseCodeCacheClosure
        )
    } catch (e: Throwable) {
        KrnLog.w("krnSwitchManager initUseCodeCache, error : ", e);
    }
}

fun initEnableCodeCacheByV8Lite() {
    try {
        // The switch disables the feature, so the runtime flag is its negation
        KrnRuntimeConfig.codeCacheByV8Lite = KrnInternalManager.getKrnConfig().switchManager?.let {
            // Worked cases: a switch value of false gives true, and a value of true or a missing
            // key gives false. A null manager skips the let, and the elvis below also gives false.
            !it.getBoolean("KdsUnableCodeCacheByV8Lite", true)
        } ?: false
        // The observer is registered with the same key, Boolean type and default true as the read
        // above.
        KrnInternalManager.getKrnConfig().switchManager?.addObserver(
            "KdsUnableCodeCacheByV8Lite",
            Boolean::class.java,
            true,
            ExpConfigInitEnableCodeCacheByV8LiteClosure
        )
    } catch (t: Throwable) {
        KrnLog.w("krnSwitchManager initEnableCodeCacheByV8Lite, error : ", t)
    }
}

fun initEnableSnapshotByV8Lite() {
    try {
        // The switch disables the feature, so the runtime flag is its negation
        KrnRuntimeConfig.snapshotByV8Lite = KrnInternalManager.getKrnConfig().switchManager?.let {
            // Same truth table as initEnableCodeCacheByV8Lite: only an explicit false from the
            // switch turns snapshotByV8Lite on.
            !it.getBoolean(
                "KdsUnableSnapshotByV8Lite",
                true
            )
        } ?: false
        KrnInternalManager.getKrnConfig().switchManager?.addObserver(
            "KdsUnableSnapshotByV8Lite",
            Boolean::class.java,
            true,
            ExpConfigInitEnableSnapshotByV8LiteClosure
        )
    } catch (t: Throwable) {
        KrnLog.w("krnSwitchManager initEnableSnapshotByV8Lite, error : ", t)
    }
}

fun initUseSnapshot() {
    try {
        // This Type describes KrnSnapshotExJsModel and is used for both the read and the observer
        // registration below, so the two decode the switch the same way.
        val type = TypeToken.getParameterized(KrnSnapshotExJsModel::class.java).type
        // One default instance serves as the fallback for this read and as the default passed to
        // the observer.
        val defaultModel = KrnSnapshotExJsModel()
        val snapshotExJsModel: KrnSnapshotExJsModel =
            KrnInternalManager.getKrnConfig().switchManager?.getValue(
                "KdsEnableSnapshot_v1",
                type,
                defaultModel
            ) ?: defaultModel

        // The full model is stored even when the checks below turn snapshots off, so readers of
        // snapshotConfig see the switch contents regardless of useSnapshot.
        KrnRuntimeConfig.snapshotConfig = snapshotExJsModel
        // All four conditions must hold: model.enable is true, the online systrace config is
        // empty, debug storage has snapshots enabled, and dev mode is off. Example: enable true
        // with dev mode on gives false.
        val useSnapshot =
            snapshotExJsModel.enable && KrnManager.get().getKrnInitParams().kwaiOnlineSystraceConfig()
                .isEmpty() && KrnDebugStorage.get().isSnapshotEnabled && !KrnDebugStorage.get()
                .isDevModeEnabled

        KrnRuntimeConfig.useSnapshot = useSnapshot
        // If computing useSnapshot throws, snapshotConfig already holds the new model while
        // useSnapshot keeps its previous value and no observer is registered, because the catch
        // only logs.
        KrnInternalManager.getKrnConfig().switchManager?.addObserver(
            "KdsEnableSnapshot_v1",
            type,
            defaultModel, ExpConfigInitUseSnapshotClosure
        )
    } catch (t: Throwable) {
        KrnLog.w("krnSwitchManager initUseSnapshot, error : ", t)
    }
}

fun initNullifyCatalystInstanceOnDestroy() {
    try {
        // True when the key is unset or the manager is null. The observer below uses the same key
        // and default.
        KrnRuntimeConfig.nullifyCatalystInstanceOnDestroy =
            KrnInternalManager.getKrnConfig().switchManager
                ?.getBoolean("KdsNullifyCatalystInstanceOnDestroy", true) ?: true
        KrnInternalManager.getKrnConfig().switchManager?.addObserver(
            "KdsNullifyCatalystInstanceOnDestroy",
            Boolean::class.java, true, ExpConfigInitNullifyCatalystInstanceOnDestroyClosure
        )
    } catch (t: Throwable) {
        KrnLog.w("krnSwitchManager initNullifyCatalystInstanceOnDestroy, error : ", t);
    }
}

fun initEnableJSGC() {
    try {
        // The key starts with a lowercase k, unlike the Kds* keys above, and it must match the
        // switch exactly. It defaults to true when unset or when the manager is null.
        KrnRuntimeConfig.jsGcEnabled =
            KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableJSGC", true) ?: true
        KrnInternalManager.getKrnConfig().switchManager?.addObserver(
            "kdsEnableJSGC",
            Boolean::class.java, true, ExpConfigInitEnableJSGCClosure
        )
    } catch (e: Throwable) {
        KrnLog.w("krnSwitchManager initEnableJSGC, error : ", e);
    }
}

fun initEnableReportLoadInfo() {
    // Unlike the other init* functions, this one has no try/catch, so a Throwable from the switch
    // manager propagates to the caller instead of being logged.
    krnEnableReportLoadInfo = KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "krnEnableReportLoadInfo",
        true
    )
        ?: true
    // apply runs only when the manager is non-null. With no manager, the flag is set to true and
    // no observer is registered.
    KrnInternalManager.getKrnConfig().switchManager?.apply {
        addObserver(
            "krnEnableReportLoadInfo",
            Boolean::class.java,
            true,
            ExpConfigInitEnableReportLoadInfoClosure
        )
    }
}

/**
 * inline val: the getter body is copied into each caller, so every read does a fresh lookup, and
 * callers must be recompiled to pick up a changed key or default. False by default.
 */
inline val isKrnGetBaseJsBundleAheadAndAsync: Boolean
    get() = KrnInternalManager.getKrnConfig().switchManager?.getBoolean(
        "krn_get_base_js_ahead_and_async",
        false
    )
        ?: false

/**
 * The switch manager matches the key string, which starts with kds, not the function's krn prefix.
 * The result is empty when unset or when there is no manager.
 */
fun krnPreloadBusinessWithPreEngineList(): List<String> =
    KrnInternalManager.getKrnConfig().switchManager?.getValue(
        "kdsPreloadBusinessWithPreEngineList",
        object : TypeToken<List<String>>() {}.type,
        listOf<String>()
    )
        ?: listOf<String>()

/**
 * A new TypeToken subclass instance is built on each call. The result is an empty list when the
 * key is unset or the manager is null.
 */
fun krnPreloadBusinessWithNonLazyList(): List<String> =
    KrnInternalManager.getKrnConfig().switchManager?.getValue(
        "krnPreloadBusinessWithNonLazyList",
        object : TypeToken<List<String>>() {}.type,
        listOf<String>()
    )
        ?: listOf<String>()

/**
 * Despite the krnEnable prefix, this returns a List<String>, not a Boolean, and it is empty when
 * unset or when there is no manager.
 */
fun krnEnableLoadLatestVersionBundles(): List<String> =
    KrnInternalManager.getKrnConfig().switchManager?.getValue(
        "krnEnableLoadLatestVersionBundles",
        object : TypeToken<List<String>>() {}.type,
        listOf<String>()
    )
        ?: listOf<String>()
