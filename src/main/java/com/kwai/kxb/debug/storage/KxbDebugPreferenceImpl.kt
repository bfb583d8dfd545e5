/*
 * Stores two debug switches, preload and response cache, as booleans in a lazily obtained
 * shared-preference file. Writes go through apply(). Reads default to true when a key was never
 * written, so both features count as enabled until they are turned off.
 */
package com.kwai.kxb.debug.storage

import android.content.SharedPreferences
import androidx.annotation.Keep
import com.kwai.kxb.KxbManager
import com.kwai.kxb.debug.KxbDebugPreference

@Keep
class KxbDebugPreferenceImpl : KxbDebugPreference {
    private val mSharedPreference: SharedPreferences by lazy {
        // The service is looked up on first use only. If the config has no service, or the service
        // returns null, the !! throws at that point.
        KxbManager.getKxbConfig().sharedPreferenceService?.getSharedPreference(PREF_NAME)!!
    }

    override fun enablePreload(enable: Boolean) {
        mSharedPreference.edit().putBoolean(PRELOAD_ENABLED, enable).apply()
    }

    override fun enableResponseCache(enable: Boolean) {
        mSharedPreference.edit()
                .putBoolean(RESPONSE_CACHE_ENABLED, enable)
                .apply()
    }

    override fun isPreloadEnabled(): Boolean {
        return mSharedPreference.getBoolean(PRELOAD_ENABLED, true)
    }

    override fun isResponseCacheEnabled(): Boolean {
        return mSharedPreference.getBoolean(RESPONSE_CACHE_ENABLED, true)
    }

    companion object {
        const val PREF_NAME = "kxb"
        const val PRELOAD_ENABLED = "preload_enabled"
        const val RESPONSE_CACHE_ENABLED = "response_cache_enabled"
    }
}
