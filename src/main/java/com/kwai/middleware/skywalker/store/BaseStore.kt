package com.kwai.middleware.skywalker.store

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value storage over a [SharedPreferences]; an empty key is a misuse, reported through
 * [logOrThrow] and then ignored.
 */
abstract class BaseStore {
    abstract val store: SharedPreferences

    abstract fun logOrThrow(msg: String)

    abstract fun reload(context: Context)

    private fun checkKey(key: String): Boolean {
        if (key.isEmpty()) {
            logOrThrow("The key of a store cannot be empty")
            return false
        }
        return true
    }

    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String =
            if (checkKey(key)) store.getString(key, defaultValue) ?: defaultValue else defaultValue

    fun putString(key: String, value: String?) {
        if (checkKey(key)) store.edit().putString(key, value).apply()
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int =
            if (checkKey(key)) store.getInt(key, defaultValue) else defaultValue

    fun putInt(key: String, value: Int) {
        if (checkKey(key)) store.edit().putInt(key, value).apply()
    }

    fun remove(key: String) {
        if (checkKey(key)) store.edit().remove(key).apply()
    }
}
