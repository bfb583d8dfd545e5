/*
 * Adapts IPreferenceService onto one SharedPreferences file named "kop_ksk", opened in private
 * mode through the injected IKopSharedPreferencesService. Reads fall back to false, 0 or an empty
 * string for absent keys. Writes use apply, so they show in memory at once and reach disk in the
 * background.
 */
package com.kwai.kop.internal.ksk.services

import android.content.Context
import android.content.SharedPreferences
import com.kwai.kop.pecan.service.IPreferenceService
import com.kwai.kop.services.IKopSharedPreferencesService

/**
 * KSK IPreferenceService -> KOP IKopSharedPreferencesService
 */
internal class KopKskSharedPreferencesService(
        private val mKopSharedPreferencesService: IKopSharedPreferencesService
) : IPreferenceService {

    /**
     * Lazy, so the file is opened on first read or write rather than at construction.
     */
    private val mSharedPreferencesDelegate: Lazy<SharedPreferences> =
            lazy { mKopSharedPreferencesService.getSharedPreferences("kop_ksk", Context.MODE_PRIVATE) }

    private val mSharedPreferences
            get() = mSharedPreferencesDelegate.value

    /**
     * Lists keys through the KOP service rather than reading the map directly.
     */
    override fun allKeys() = mKopSharedPreferencesService.getAllKeys(mSharedPreferences)

    override fun getBool(key: String) = mSharedPreferences.getBoolean(key, false)

    override fun getLong(key: String) = mSharedPreferences.getLong(key, 0)

    /**
     * A stored null also becomes an empty string.
     */
    override fun getString(key: String) = mSharedPreferences.getString(key, "") ?: ""

    override fun setBool(key: String, value: Boolean) {
        mSharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun setLong(key: String, value: Long) {
        mSharedPreferences.edit().putLong(key, value).apply()
    }

    override fun setString(key: String, value: String) {
        mSharedPreferences.edit().putString(key, value).apply()
    }

}
