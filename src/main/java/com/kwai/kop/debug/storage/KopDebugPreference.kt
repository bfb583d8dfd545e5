/*
 * Keeps debug switches in a SharedPreferences file named "kop_debug" and exposes the chosen bundle
 * manager type as a KopUnderlyingImplProvider. The preferences are fetched lazily from
 * Kop.kopConfig on first use, so Kop's config must be in place before any read or write. Enum
 * choices are stored as ordinals and read back by indexing values().
 */
package com.kwai.kop.debug.storage

import android.content.Context
import android.content.SharedPreferences
import com.kwai.kop.Kop
import com.kwai.kop.KopBundleManagerType
import com.kwai.kop.KopUnderlyingImplProvider

object KopDebugPreference : KopUnderlyingImplProvider {

    private const val PREF_NAME = "kop_debug"

    private const val KEY_ENABLE_MAIN_SUB = "main_sub_enabled"

    private const val KEY_FILE_BROWSER_SERVICE_ENABLED = "file_browser_service_enabled"

    private const val KEY_PRELOAD_ENABLED = "preload_enabled"

    private const val KEY_RESPONSE_CACHE_ENABLED = "response_cache_enabled"

    private const val KEY_BUNDLE_MANAGER_TYPE = "bundle_manager_type"


    private val mSharedPreference: SharedPreferences by lazy {
        Kop.kopConfig.sharedPreferencesService.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun enableFileBrowserService(enabled: Boolean) {
        // apply() updates the in-memory value at once and writes it to disk in the background, the
        // same as the other setters here.
        mSharedPreference.edit().putBoolean(KEY_FILE_BROWSER_SERVICE_ENABLED, enabled).apply()
    }

    fun enablePreload(enabled: Boolean) {
        mSharedPreference.edit().putBoolean(KEY_PRELOAD_ENABLED, enabled).apply()
    }

    fun enableResponseCache(enabled: Boolean) {
        mSharedPreference.edit().putBoolean(KEY_RESPONSE_CACHE_ENABLED, enabled).apply()
    }

    var mainSubControl: KopDebugControl
        set(control) {
            mSharedPreference.edit().putInt(KEY_ENABLE_MAIN_SUB, control.ordinal).apply()
        }
        get() {
            val index = mSharedPreference.getInt(
                KEY_ENABLE_MAIN_SUB,
                KopDebugControl.SWITCH.ordinal
            )
            // The stored int must be a valid KopDebugControl ordinal. Reordering the constants
            // changes what saved values mean, and with nothing stored the result is SWITCH.
            return KopDebugControl.values()[index]
        }

    /**
     * When nothing is stored, the file browser service defaults to off, while preload and response
     * cache default to on.
     */
    fun isFileBrowserServiceEnabled(): Boolean {
        return mSharedPreference.getBoolean(KEY_FILE_BROWSER_SERVICE_ENABLED, false)
    }

    fun isPreloadEnabled(): Boolean {
        return mSharedPreference.getBoolean(KEY_PRELOAD_ENABLED, true)
    }

    fun isResponseCacheEnabled(): Boolean {
        return mSharedPreference.getBoolean(KEY_RESPONSE_CACHE_ENABLED, true)
    }

    override val bundleManagerType: KopBundleManagerType
        get() {
            // BY_SWITCH hands off to the interface's default implementation, while KXB and KSK
            // force the matching type.
            return when (KopDebugBundleManagerControl.values()[bundleManagerTypeInPreferences]) {
                KopDebugBundleManagerControl.BY_SWITCH -> {
                    super<KopUnderlyingImplProvider>.bundleManagerType
                }
                KopDebugBundleManagerControl.KXB -> {
                    KopBundleManagerType.KXB
                }
                KopDebugBundleManagerControl.KSK -> {
                    KopBundleManagerType.KSK
                }
            }
        }

    /**
     * Raw ordinal of KopDebugBundleManagerControl, defaulting to BY_SWITCH. The setter stores any
     * int as given, so callers must pass a valid ordinal because bundleManagerType indexes
     * values() with it.
     */
    var bundleManagerTypeInPreferences: Int
        get() {
            val index = mSharedPreference.getInt(
                KEY_BUNDLE_MANAGER_TYPE,
                KopDebugBundleManagerControl.BY_SWITCH.ordinal
            )
            return index
        }
        set(value) {
            mSharedPreference.edit().putInt(KEY_BUNDLE_MANAGER_TYPE, value).apply()
        }
}
