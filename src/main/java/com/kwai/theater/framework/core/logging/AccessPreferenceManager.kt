/*
 * Stores the OS string, board platform, screen size and total memory in the SharedPreferences file
 * "SpAccessManager". Every key includes the current device ID, so values saved under one device ID
 * are not read under another. Getters return null, or 0 for memory, when nothing was saved. The
 * save methods ignore null input and write through apply(), which does not block the caller.
 */
package com.kwai.theater.framework.core.logging

import android.content.SharedPreferences
import android.graphics.Point
import com.velbeno.utility.Log
import of.PreferenceHelper

object AccessPreferenceManager {
    private val TAG: String = "AccessPreferenceManager"
    private val sp: SharedPreferences =
        PreferenceHelper.get("SpAccessManager") as SharedPreferences

    /**
     * For example, device ID D1 and key android_os give "access_D1_android_os". If the device ID
     * changes, values saved under the old ID are no longer found.
     */
    private fun createKey(key: String): String {
        return "access_" + AppEnv.getDeviceId() + "_" + key
    }

    val androidOs: String?
        get() = sp.getString(createKey("android_os"), null)

    val boardPlatform: String?
        get() = sp.getString(createKey("boardPlatform"), null)
    /**
     * Stored as Gson JSON under "shsw". A missing entry returns null, and JSON that fails to parse
     * is logged at debug level and also returns null.
     */
    val screenSize: Point?
        get() {
            return try {
                val json: String? = sp.getString(
                    createKey("shsw"),
                    null
                ) ?: return null
                return Gsons.KWAI_GSON.fromJson(json, Point::class.java)
            } catch (e: Exception) {
                Log.d(TAG, e.message)
                null
            }
        }
    /**
     * Returns 0 when no value was ever saved for the current device ID.
     */
    val totalMemoryMB: Long
        get() = sp.getLong(createKey("totalMemory"), 0L)

    fun saveAndroidOs(s: String?) {
        if (s != null) {
            sp.edit().putString(createKey("android_os"), s).apply()
        }
    }

    fun saveBoardPlatform(s: String?) {
        if (s != null) {
            sp.edit().putString(createKey("boardPlatform"), s).apply()
        }
    }

    /**
     * If serialization throws, the error is logged and nothing is written.
     */
    fun saveScreenSize(point: Point?) {
        if (point != null) {
            try {
                sp.edit()
                    .putString(createKey("shsw"), Gsons.KWAI_GSON.toJson(point))
                    .apply()
            } catch (e: Exception) {
                Log.d(TAG, e.message)
            }
        }
    }

    fun saveTotalMemoryMB(l: Long?) {
        if (l != null) {
            l.toLong()
            sp.edit().putLong(createKey("totalMemory"), l).apply()
        }
    }
}
