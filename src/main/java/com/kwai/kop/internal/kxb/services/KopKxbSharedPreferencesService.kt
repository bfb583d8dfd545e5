/*
 * Adapts a KOP shared-preferences service to KXB's ISharedPreferenceService. Key listing is
 * forwarded unchanged, and preferences files are opened by name and mode through the KOP service.
 */
package com.kwai.kop.internal.kxb.services

import android.content.SharedPreferences
import com.kwai.kop.services.IKopSharedPreferencesService
import com.kwai.kxb.service.ISharedPreferenceService

internal class KopKxbSharedPreferencesService(
    private val mKopSharedPreferencesService: IKopSharedPreferencesService
) : ISharedPreferenceService {
    override fun getAllKeys(sharedPreferences: SharedPreferences): List<String> {
        return mKopSharedPreferencesService.getAllKeys(sharedPreferences)
    }

    override fun getSharedPreference(name: String, mode: Int): SharedPreferences {
        // Only an exactly empty name is replaced with the fixed default file name, so callers
        // passing no name still get a named file. Any other name, including whitespace, is passed
        // through as given.
        val finalName =
            if ("" == name) {
                "DefaultKxbSharePreference"
            } else {
                name
            }
        return mKopSharedPreferencesService.getSharedPreferences(finalName, mode)
    }
}
