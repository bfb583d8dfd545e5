/*
 * Provides kxb storage through the kop SharedPrefsStore.
 */
package com.kwai.kop.internal.kxb.services

import android.content.SharedPreferences
import com.kwai.kop.services.SharedPrefsStore
import com.kwai.kxb.service.StorageService

internal class KopSharedPreferencesAdapter(private val mKopSharedPreferencesService: SharedPrefsStore) : StorageService  {

  override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
    // An empty name is replaced by a fixed default, so all unnamed requests resolve to the same
    // name; mode passes through unchanged.
    val newName = if (name.isEmpty()) "DefaultKxbSharePreference" else name
    return mKopSharedPreferencesService.getSharedPreferences(newName, mode)
  }
}
