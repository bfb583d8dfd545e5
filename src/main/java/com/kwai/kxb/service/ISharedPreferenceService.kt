/*
 * Opens SharedPreferences by name and mode, which defaults to 0, and lists a store's keys.
 */
package com.kwai.kxb.service

import android.content.SharedPreferences

interface ISharedPreferenceService {
    fun getSharedPreference(name: String, mode: Int = 0): SharedPreferences

    fun getAllKeys(sp: SharedPreferences): List<String?>
}
