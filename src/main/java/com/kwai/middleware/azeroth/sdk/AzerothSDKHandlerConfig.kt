/*
 * Holds mutable sync settings: whether auto sync is on (default true), its interval (default
 * 30000) and an optional supplier of extra request parameters. Each setter returns the same
 * instance so calls can be chained.
 */
package com.kwai.middleware.azeroth.sdk

import com.kwai.middleware.skywalker.function.Supplier

class AzerothSDKHandlerConfig {

    companion object {

        const val DEFAULT_INTERVAL_AUTO_SYNC: Long = 30000L

    }

    /**
     * Stays null until setSyncParamExtractor supplies one.
     */
    private var extraRequestParams: Supplier<Map<String, String>>? = null

    private var isAutoSync: Boolean = true

    private var autoSyncInterval: Long = DEFAULT_INTERVAL_AUTO_SYNC



    fun isAutoSync(): Boolean {
        return isAutoSync
    }

    fun setAutoSync(isAutoSync: Boolean): AzerothSDKHandlerConfig {
        this.isAutoSync = isAutoSync
        return this
    }



    fun getAutoSyncInterval(): Long {
        return autoSyncInterval
    }

    /**
     * There is no range check, so zero or negative values are stored as given.
     */
    fun setAutoSyncInterval(interval: Long): AzerothSDKHandlerConfig {
        autoSyncInterval = interval
        return this
    }



    fun getExtraRequestParams(): Supplier<Map<String, String>>? {
        return extraRequestParams
    }

    /**
     * Stores the supplier that getExtraRequestParams returns; passing null clears it.
     */
    fun setSyncParamExtractor(params: Supplier<Map<String, String>>?): AzerothSDKHandlerConfig {
        extraRequestParams = params
        return this
    }

}
