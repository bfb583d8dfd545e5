package com.kuaishou.athena.reader_core.utils

import android.content.SharedPreferences

/**
 * Typed reads and writes over one SharedPreferences file, which the subclass sets
 * (ReaderSharedPrefUtils.initSharePref). Before it is set, reads give the default and writes are
 * dropped.
 */
open class SharedPrefUtil {

    var sharedPreferences: SharedPreferences? = null

    fun getInt(key: String, defValue: Int): Int = sharedPreferences?.getInt(key, defValue) ?: defValue

    fun putInt(key: String, value: Int) {
        sharedPreferences?.edit()?.putInt(key, value)?.apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean =
        sharedPreferences?.getBoolean(key, defValue) ?: defValue

    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences?.edit()?.putBoolean(key, value)?.apply()
    }

    fun getFloat(key: String, defValue: Float): Float = sharedPreferences?.getFloat(key, defValue) ?: defValue

    fun putFloat(key: String, value: Float) {
        sharedPreferences?.edit()?.putFloat(key, value)?.apply()
    }
}
