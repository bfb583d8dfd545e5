/*
 * Parses limiter config JSON with Gson on a worker thread and answers lookups from the parsed
 * result. Both the constructor and updateConfig start an asynchronous parse, so until it finishes,
 * lookups see the previous config, or nothing at first, and isAvailable reports false.
 * updateConfig re-parses only when the new JSON string differs from the stored one.
 */
package com.kwai.privacykit.intercept.limiter.provider

import com.google.gson.Gson
import com.kwai.privacykit.intercept.limiter.model.PrivacyLimiterConfig
import com.kwai.privacykit.intercept.limiter.model.PrivacyLimiterInfo
import com.kwai.privacykit.intercept.model.ConfigWrapper
import com.kwai.privacykit.intercept.utils.PrivacyLog
import com.kwai.privacykit.intercept.utils.PrivacyThreadUtils

class PrivacyLimiterConfigProvider(private var configJson: String?) : LimiterConfigProvider {

    /**
     * Written by the worker-thread parse and read by lookup callers, so volatile makes the new
     * reference visible to them.
     */
    @Volatile
    private var mConfig: PrivacyLimiterConfig? = null

    init {
        parseConfig()
    }

    private fun parseConfig() {
        PrivacyThreadUtils.runOnWorkThread({
            try {
                if (configJson.isNullOrEmpty()) {
                    mConfig = null
                    PrivacyLog.i(TAG, "configJson is null")
                    return@runOnWorkThread
                }
                // If parsing throws, the catch below only logs, so the previous config stays in
                // place.
                mConfig = Gson().fromJson<ConfigWrapper<PrivacyLimiterConfig?>?>(
                    configJson,
                    PrivacyLimiterConfigWrapperType().type
                )?.config
                PrivacyLog.i(TAG, "parseConfig done: ${mConfig != null}")
            } catch (throwable: Throwable) {
                PrivacyLog.e(TAG, "parseConfig error", throwable)
            }
        }, 0L)
    }

    override fun isAvailable(): Boolean {
        // Both the method-to-scene map and the named limiters must be non-empty.
        return mConfig?.configs.isNullOrEmpty().not() && mConfig?.limiters.isNullOrEmpty().not()
    }

    override fun getConfigVer(): String {
        return mConfig?.configVer ?: ""
    }

    override fun findLimiterNames(method: String, bizScene: String): List<String>? {
        // Falls back to the wildcard entry when the scene has no own mapping
        return mConfig?.configs?.get(method)?.run {
            return this[bizScene] ?: this[DEFAULT_MATCH_KEY]
        }
    }

    override fun getLimiterInfoByName(name: String): PrivacyLimiterInfo? {
        return mConfig?.limiters?.get(name)
    }

    override fun updateConfig(configJson: String?): Boolean {
        // Equal strings, including both null, skip re-parsing and return false.
        if (configJson != this.configJson) {
            this.configJson = configJson
            PrivacyLog.i(TAG, "updateConfig configJson: $configJson")
            parseConfig()
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "PrivacyLimiterConfigProvider"
        private const val DEFAULT_MATCH_KEY = "*"
    }
}
