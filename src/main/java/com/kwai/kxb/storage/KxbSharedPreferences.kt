/*
 * Lazily opens the kxb_manager preferences through the configured preference service on first
 * access, carrying the low-disk timestamps over from the older file first.
 */
package com.kwai.kxb.storage

import android.content.SharedPreferences

import com.kwai.kxb.KxbManager

internal object KxbSharedPreferences {

  private const val PREF_NAME = "kxb_manager"
  private const val OLD_DISK_PREF_NAME = "kds_low_disk_clean"

  private val kxbCommonSharedPreferencesDelegate = lazy {
    // Throws on first access if no preference service is configured.
    val sharedPreferenceService = KxbManager.kxbConfig.sharedPreferenceService!!
    val sp = sharedPreferenceService.getSharedPreference(PREF_NAME)
    // Move the low-disk timestamps over from the old preference file, then clear it.
    if (!sp.contains("last_enter_low_disk_time") ||
        !sp.contains("last_low_disk_clean_time")) {
      val oldDiskSp = sharedPreferenceService.getSharedPreference(OLD_DISK_PREF_NAME)
      val oldLowDiskTime = oldDiskSp.getLong("last_enter_low_disk_time", -1L)
      // Both keys are rewritten even when only one was missing, and an absent old value is stored
      // as -1.
      sp.edit().putLong("last_enter_low_disk_time", oldLowDiskTime).apply()

      val oldDiskCleanTime = oldDiskSp.getLong("last_low_disk_clean_time", -1L)
      sp.edit().putLong("last_low_disk_clean_time", oldDiskCleanTime).apply()
      oldDiskSp.edit().clear().apply()
    }
    sp
  }

  val kxbCommonSharedPreferences: SharedPreferences by kxbCommonSharedPreferencesDelegate
}
