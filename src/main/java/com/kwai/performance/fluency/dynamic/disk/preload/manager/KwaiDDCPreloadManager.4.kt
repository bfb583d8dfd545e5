package com.kwai.performance.fluency.dynamic.disk.preload.manager

import android.os.Handler
import android.os.HandlerThread

import com.google.gson.Gson
import com.kwai.performance.fluency.dynamic.disk.cache.DDCCacheService
import com.kwai.performance.fluency.dynamic.disk.common.DDCSharedBridge
import com.kwai.performance.fluency.dynamic.disk.preload.handler.KwaiDDCPreloadCleanHandler
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCBizControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.sdk.switchconfig.SwitchConfig
import com.kwai.sdk.switchconfig.SwitchConfigManager
import com.velbeno.gifshow.log.series.LogMonitorSampleUtils
import com.velbeno.utility.KLogger

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * Mutable state is only set up through initConfig; calling it again starts another handler thread
 * and registers another clean handler.
 */
object KwaiDDCPreloadManager {

    private var mHandler: Handler? = null
    private var mPeopleTags = CopyOnWriteArrayList<String>()
    private var mDiskToleranceScore = -1f
    private val mGson = Gson()
    private var mInitSuccess = AtomicBoolean(false)
    /**
     * [formatConfigTag] 生成的标签(ft, bizType, cachePath) -> config data(KwaiDDCBizControlConfig类, 详情见 [KwaiDDCBizControlConfig])
     */
    private var sConfigBlackAndWhiteList =
        ConcurrentHashMap<String, KwaiDDCBizControlConfig>()
    @Volatile
    private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig
    private var sPreloadControlSwitchConfig: SwitchConfig? = null
    var sEnableReport = false

    @JvmStatic
    fun initConfig() {
        sPreloadControlSwitchConfig = SwitchConfigManager.getInstance()
            .getSwitchConfig("AndroidDDCPreloadControlConfig")
        // Any exception while reading or parsing the switch value falls back to a
        // default-constructed config, so sPreloadControlConfig is always assigned and the lateinit
        // reads below never throw.
        sPreloadControlConfig = try {
            // A missing switch entry also yields the default config rather than null.
            if (sPreloadControlSwitchConfig != null) {
                mGson.fromJson(
                    sPreloadControlSwitchConfig?.value, KwaiDDCPreloadControlConfig::class.java
                )
            } else {
                KwaiDDCPreloadControlConfig()
            }
        } catch (e: Exception) {
            KLogger.w("KwaiDDCPreloadManager", "[initConfig] parse config error: ${e.message}")
            KwaiDDCPreloadControlConfig()
        }

        if (sPreloadControlConfig.enablePrintLog) {
            KLogger.i("KwaiDDCPreloadManager", "[setConfig]: preload manager config: ${mGson.toJson(sPreloadControlConfig)}")
        }
        if (sPreloadControlConfig.enableControl) {
            KLogger.i("KwaiDDCPreloadManager", "[setConfig]: innerPath: ${DDCSharedBridge.INNER_PATH}")
            KLogger.i("KwaiDDCPreloadManager", "[setConfig]: sdCardPath: ${DDCSharedBridge.SDCARD_PATH}")
            // The handler thread starts only when control is enabled, so mHandler stays null
            // otherwise and later posts must allow for that.
            val ht = HandlerThread("KwaiDDCPreloadManager")
            ht.start()
            mHandler = Handler(ht.looper)
            //当前用户喜好
            setUserLikeDataFromSP()
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    "KwaiDDCPreloadManager",
                    "[setConfig]: diskToleranceScore: $mDiskToleranceScore, people tag: ${mGson.toJson(mPeopleTags)}"
                )
            }
            setPeopleList()
            setKeepPathFromSP()
            DDCCacheService.registerCleanHandler(KwaiDDCPreloadCleanHandler())
            // Reporting needs both the config flag and a positive sample for this event; the
            // sampling result is fixed for the life of the process once computed here.
            sEnableReport = sPreloadControlConfig.enableReport &&
                    LogMonitorSampleUtils.isSampled("customEvent", "android_dynamic_disk_cache_preload_statis")
            KLogger.i("KwaiDDCPreloadManager", "[setConfig] enableReport: $sEnableReport")
            // Must run after sPreloadControlConfig is assigned, because it flattens
            // ftControlConfigs into tag-keyed entries.
            initConfigBlackAndWhiteList()
            if (sPreloadControlConfig.enableReuseDenyPolicy) {
                // An enabled deny policy with an empty path list skips the deny-policy data setup
                // entirely.
                if (sPreloadControlConfig.reuseDenyPolicyPathList.isNotEmpty()) {
                    if (sPreloadControlConfig.enablePrintLog) {
                        KLogger.i(
                            "KwaiDDCPreloadManager",
                            "[setConfig] enableReuseDenyPolicy, reuseDenyPolicyPathList: " +
                                    "${mGson.toJson(sPreloadControlConfig.reuseDenyPolicyPathList)}"
                        )
                    }
                    initDenyPolicyData()
                }
            }
            if (sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    "KwaiDDCPreloadManager",
                    "[initConfig][reuseAllowPolicy] enableReuseAllowPolicy: ${sPreloadControlConfig.enableReuseAllowPolicy}, " +
                            "saveAllowPolicyLimit: ${sPreloadControlConfig.saveAllowPolicyLimit}"
                )
            }
        }
        // Set even when enableControl is false or parsing failed; it marks that initConfig ran,
        // not that preload control is active.
        mInitSuccess.set(true)
    }

    /**
     * Each cache path of every biz config gets its own key from formatConfigTag(ft, bizType,
     * cachePath), and all those keys share the same config object. A biz config with two paths
     * adds two entries; a duplicate tag keeps the last config written.
     */
    private fun initConfigBlackAndWhiteList() {
        val st = System.currentTimeMillis()
        for (configEntry in sPreloadControlConfig.ftControlConfigs) {
            val ft = configEntry.key
            val bizControlConfigs = configEntry.value.bizConfigs
            for (entry in bizControlConfigs) {
                val bizType = entry.key
                val bizControlConfig = entry.value
                // A biz config with no cache paths adds no entry.
                for (cachePath in bizControlConfig.cachePaths) {
                    val configTag = formatConfigTag(ft = ft, bizType = bizType, cachePath = cachePath)
                    sConfigBlackAndWhiteList[configTag] = bizControlConfig
                }

            }
        }
        KLogger.i(
            "KwaiDDCPreloadManager",
            "[initConfigBlackAndWhiteList] finished! " +
                    "cost time: ${System.currentTimeMillis() - st} ms, config count: ${sConfigBlackAndWhiteList.size}"
        )
    }
}
