/*
 * Backs KOP's preference storage with the app context's SharedPreferences, passing name and mode
 * through unchanged.
 */
package com.kwai.theater.api.component.krn.init.config.apiservice

import android.content.SharedPreferences
import com.kwai.kop.services.SharedPrefsStore
import com.kwai.theater.api.core.constant.AppConstants

class SharedPrefsProvider : SharedPrefsStore {
    override fun listKeys(sharedPreferences: SharedPreferences): List<String> {
        val map: Map<String, *> = sharedPreferences.all
        // The keys are copied into a new list, so later edits to the preferences leave the
        // returned list unchanged.
        return map.keys.toList()
    }

    override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
        return AppConstants.getAppContext().getSharedPreferences(name, mode)
    }
}
