/*
 * Exposes feature settings read from the object registered in ServiceManager's map under
 * IConfigService.serviceName. Eight values are read on first access through lazy delegates and
 * then kept for the life of the object. The two cpm thresholds are fetched again on every read.
 * When no config service is found, each value falls back to its default.
 */
package com.kwai.kmp.sdk.components.config

import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.config.IConfigService

/**
 * KMP 配置管理，从配置服务读取配置项
 */
object KMPConfigManager {
    /**
     * Lazy keeps the first result, including the fallback 0 if no service was registered yet, so a
     * service registered afterwards is never consulted for this value.
     */
    private val recLabelShowStyleDelegate = lazy {
        getConfigService()?.getIntForKey("recLabelShowStyle", 0) ?: 0
    }
    private val recEnterFeedGuideStyleDelegate = lazy {
        getConfigService()?.getIntForKey("recEnterFeedGuideStyle", 0) ?: 0
    }
    private val continuedWatchTubeStyleDelegate = lazy {
        getConfigService()?.getIntForKey("continuedWatchTubeStyle", 0) ?: 0
    }
    private val continuedWatchTubeExpDelegate = lazy {
        getConfigService()?.getIntForKey("continuedWatchTubeExp", 0) ?: 0
    }
    private val continueWatchDemoteDelegate = lazy {
        getConfigService()?.getBoolForKey("continueWatchDemote", false) ?: false
    }
    private val shareShowStyleExpDelegate = lazy {
        getConfigService()?.getBoolForKey("shareShowStyleExp", false) ?: false
    }
    private val allLabelAdjustSwitchDelegate = lazy {
        getConfigService()?.getBoolForKey("allLabelAdjustSwitch", false) ?: false
    }
    private val enableLandscapeDelegate = lazy {
        // Unlike the other switches, landscape is true both when no service is found and as the
        // default passed for the key.
        getConfigService()?.getBoolForKey("enableLandscape", true) ?: true
    }

    val recLabelShowStyle: Int
        get() = recLabelShowStyleDelegate.value

    val recEnterFeedGuideStyle: Int
        get() = recEnterFeedGuideStyleDelegate.value

    val continuedWatchTubeStyle: Int
        get() = continuedWatchTubeStyleDelegate.value

    val continuedWatchTubeExp: Int
        get() = continuedWatchTubeExpDelegate.value

    val continueWatchDemote: Boolean
        get() = continueWatchDemoteDelegate.value

    val shareShowStyleExp: Boolean
        get() = shareShowStyleExpDelegate.value

    val allLabelAdjustSwitch: Boolean
        get() = allLabelAdjustSwitchDelegate.value

    /** 横版支持 */
    val enableLandscape: Boolean
        get() = enableLandscapeDelegate.value

    /** cpm 过滤阈值，每次读取都从配置服务获取 */
    val cpmFilterValue: Int
        get() = getConfigService()?.getIntForKey("cpmFilterValue", 0) ?: 0

    /** banner cpm 过滤阈值，每次读取都从配置服务获取 */
    val bannerCpmFilterValue: Int
        get() = getConfigService()?.getIntForKey("bannerCpmFilterValue", 0) ?: 0

    /** 从服务表中取出配置服务，未注册时为 null */
    internal fun getConfigService(): IConfigService? {
        // as? gives null both when nothing is registered and when the stored object is not an
        // IConfigService, so callers get the defaults instead of a cast exception.
        return ServiceManager.serviceMap[IConfigService.serviceName] as? IConfigService
    }
}
