package com.kwai.performance.fluency.dynamic.disk.preload.manager

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadControlConfig
import com.kwai.performance.fluency.dynamic.disk.preload.model.KwaiDDCPreloadPeopleListConfig
import com.kwai.sdk.switchconfig.SwitchConfigManager
import com.velbeno.utility.KLogger
import java.lang.reflect.Type
import java.util.concurrent.CopyOnWriteArrayList

object KwaiDDCPreloadManager {

    private const val TAG = "KwaiDDCPreloadManager"

    // Switch key of the people list config
    const val KEY_AUD_PRELOAD_PEOPLE_LIST_CONFIG = "AndroidDDCPreloadPeopleListConfig"

    // SP file holding the cached keep paths
    private const val SP_PRELOAD_CONFIG_NAME = "kwai_ddc_preload_config"

    // SP key of the cached keep paths
    private const val SP_PRELOAD_CONFIG_KEY = "PreloadControlConfig"

    @Volatile
    private lateinit var sPreloadControlConfig: KwaiDDCPreloadControlConfig

    private var mHandler: Handler? = null

    private var mPeopleTags = CopyOnWriteArrayList<String>()

    private val mGson = Gson()

    // White and black cache paths collected from the people list config for the current people tags
    private var sPeopleWhiteCachePathList = CopyOnWriteArrayList<String>()

    private var sPeopleBlackCachePathList = CopyOnWriteArrayList<String>()

    fun setPeopleList(isReFresh: Boolean) {
        // Before the first dispatchConfigUpdate the lateinit config is unset, so this call does
        // nothing until a config arrives.
        if (!::sPreloadControlConfig.isInitialized || !sPreloadControlConfig.enablePeopleListControl) {
            KLogger.i(TAG, "[setPeopleList]: disable people list control, return")
            return
        }
        // A refresh from the switch listener keeps the previous lists when real-time update is
        // off.
        if (isReFresh && !sPreloadControlConfig.enableRealTimeUpdateConfig) {
            KLogger.i(TAG, "[setPeopleList]: trigger by kswitch listener but disable realtime update, return")
            return
        }
        // Both lists are cleared first so paths from tags or configs that no longer match do not
        // linger. Paths shared by several tags are added once per tag.
        sPeopleWhiteCachePathList.clear()
        sPeopleBlackCachePathList.clear()
        val peopleListConfig = SwitchConfigManager.getInstance().getValue(
            KEY_AUD_PRELOAD_PEOPLE_LIST_CONFIG,
            KwaiDDCPreloadPeopleListConfig::class.java,
            KwaiDDCPreloadPeopleListConfig()
        )
        // Collect the white and black paths configured for each people tag
        for (tag in mPeopleTags) {
            // Tags with no entry in the map contribute no paths.
            val config = peopleListConfig.peopleConfigMap[tag]
            if (config != null) {
                sPeopleWhiteCachePathList.addAll(config.whitePaths)
                sPeopleBlackCachePathList.addAll(config.blackPaths)
            }
        }
        KLogger.i(
            TAG,
            "[setPeopleList] people white list: " + mGson.toJson(sPeopleWhiteCachePathList)
        )
        KLogger.i(
            TAG,
            "[setPeopleList] people black list: " + mGson.toJson(sPeopleBlackCachePathList)
        )
    }

    /**
     * Applies the keep paths cached in SP to the preload config on the handler thread.
     */
    fun setKeepPathFromSP() {
        // Runs only when mHandler is set; with no handler the SP paths are never applied.
        mHandler?.post(Runnable {
            val sp: SharedPreferences = Global.getContext().getSharedPreferences(
                SP_PRELOAD_CONFIG_NAME,
                Context.MODE_PRIVATE
            )
            val json: String? = sp.getString(SP_PRELOAD_CONFIG_KEY, "")
            val list: List<String>? = parseKeepPathFromSp(json)
            // The SP list replaces keepPaths only when a config exists, is enabled and the stored
            // list is non-empty; otherwise the current keepPaths stay in effect.
            if (::sPreloadControlConfig.isInitialized
                && sPreloadControlConfig.enable
                && list != null
            ) {
                val keepPathsBackup = sPreloadControlConfig
                    .keepPaths
                KLogger.i(
                    TAG, "[setKeepPathFromSP][m-al][origin paths]: "
                            + mGson.toJson(keepPathsBackup)
                )
                sPreloadControlConfig.keepPaths = list
            } else {
                KLogger.i(
                    TAG,
                    "[setKeepPathFromSP][m-al][curr not exist in sp]: " + sPreloadControlConfig.keepPaths
                )
            }
            // The lowered copy is built in full and then assigned in one step, so readers of
            // keepPathIgnoreCaseList never see a half-filled list.
            val listFromSp: List<String> = sPreloadControlConfig.keepPaths
            val keepPathIgnoreCaseListCache: CopyOnWriteArrayList<String> =
                CopyOnWriteArrayList(KwaiDDCPreloadManager.listToSetLowerCase(listFromSp))
            KwaiDDCPreloadManager.keepPathIgnoreCaseList = keepPathIgnoreCaseListCache
            KLogger.i(
                TAG,
                "[setKeepPathFromSP][m-al][curr can preload paths]: " + mGson.toJson(
                    keepPathIgnoreCaseListCache
                )
            )
        })
    }

    /**
     * Parses the keep path list saved in SP as JSON.
     *
     * @param json JSON read from SP
     * @return the parsed paths, or null when nothing usable is stored
     */
    private fun parseKeepPathFromSp(json: String?): List<String>? {
        try {
            if (TextUtils.isEmpty(json)) {
                return null
            }
            // The TypeToken subclass keeps the generic List type at runtime, which Gson needs to
            // build a list of strings.
            val type: Type = object : TypeToken<List<String?>?>() {}.getType()
            val list: List<String>? = mGson.fromJson(json, type)
            // A stored "[]" also yields null, so an empty list saved in SP never clears the
            // configured keep paths.
            if (list.isNullOrEmpty()) {
                return null
            }
            return list
        } catch (throwable: Throwable) {
            KLogger.e(throwable)
        }
        return null
    }

    /**
     * Applies an updated preload control config.
     *
     * @param preloadConfig KwaiDDCPreloadControlConfig
     */
    fun dispatchConfigUpdate(preloadConfig: KwaiDDCPreloadControlConfig) {
        KLogger.i(
            KwaiDDCPreloadManager.TAG,
            "[dispatchConfigUpdate][setConfig] 是否需要更新：" + preloadConfig.enableRealTimeUpdateConfig
        )
        // Only apply the new config when real-time update is enabled
        if (preloadConfig.enableRealTimeUpdateConfig) {
            // The "before" log is gated by the incoming config's flag, not by the one being
            // replaced.
            if (preloadConfig.enablePrintLog) {
                KLogger.i(
                    KwaiDDCPreloadManager.TAG,
                    "[dispatchConfigUpdate][setConfig] 更新前：" + mGson.toJson(
                        KwaiDDCPreloadManager.sPreloadControlConfig
                    )
                )
            }
            // The new config must be assigned before initConfigBlackAndWhiteList so the lists are
            // rebuilt from it.
            KwaiDDCPreloadManager.sPreloadControlConfig = preloadConfig
            if (KwaiDDCPreloadManager.sPreloadControlConfig.enablePrintLog) {
                KLogger.i(
                    KwaiDDCPreloadManager.TAG,
                    "[dispatchConfigUpdate][setConfig] 更新后: " + mGson.toJson(
                        KwaiDDCPreloadManager.sPreloadControlConfig
                    )
                )
                KLogger.i(
                    KwaiDDCPreloadManager.TAG,
                    "[dispatchConfigUpdate][reuseAllowPolicy] enableReuseAllowPolicy: "
                            + KwaiDDCPreloadManager.sPreloadControlConfig.enableReuseAllowPolicy
                            + ", saveAllowPolicyLimit: "
                            + KwaiDDCPreloadManager.sPreloadControlConfig.saveAllowPolicyLimit
                )
            }
            initConfigBlackAndWhiteList()
        }
    }
}
