/*
 * Stores typed settings as strings in a shared ConfigStorage, keyed by name and an optional group.
 * Getters convert the stored string to the requested type and return the caller's default when
 * nothing is stored or conversion fails. Setters turn the value into text first. Objects go
 * through a lazily built Gson that ObjectConfig also uses.
 */
package com.kwai.theater.component.novel.utils.config

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.reflect.Type

internal object ConfigManager {

    internal val storage = ConfigStorage()

    /**
     * Passes the context and file name to ConfigStorage.init, which is called on the class itself,
     * not on the storage instance above.
     */
    fun init(context: Context, file: String) {
        ConfigStorage.init(context, file)
    }

    fun getInt(
        key: String,
        defaultValue: Int = 0,
        group: String? = null
    ): Int {
        var value = defaultValue
        // If a stored value fails to parse, such as "12abc", its stack trace is printed and the
        // default is returned.
        storage.getValue(key, group)?.let {
            try {
                value = it.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    fun setInt(
        key: String,
        value: Int,
        group: String? = null
    ) {
        storage.setValue(key, "$value", group)
    }

    fun getLong(
        key: String,
        defaultValue: Long = 0L,
        group: String? = null
    ): Long {
        var value = defaultValue
        storage.getValue(key, group)?.let {
            try {
                value = it.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    fun setLong(
        key: String,
        value: Long,
        group: String? = null
    ) {
        storage.setValue(key, "$value", group)
    }

    fun getFloat(
        key: String,
        defaultValue: Float = 0.0f,
        group: String? = null
    ): Float {
        var value = defaultValue
        storage.getValue(key, group)?.let {
            try {
                value = it.toFloat()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    fun setFloat(
        key: String,
        value: Float,
        group: String? = null
    ) {
        // A Float is stored as its string form, so 1.5f becomes "1.5", which toFloat reads back.
        storage.setValue(key, "$value", group)
    }

    fun getString(
        key: String,
        defaultValue: String? = null,
        group: String? = null
    ): String? {
        return storage.getValue(key, group) ?: defaultValue
    }

    fun setString(
        key: String,
        value: String,
        group: String? = null
    ) {
        storage.setValue(key, value, group)
    }

    fun getBoolean(
        key: String,
        defaultValue: Boolean = false,
        group: String? = null
    ): Boolean {
        var value = defaultValue
        storage.getValue(key, group)?.let {
            try {
                // toBoolean never throws, and only "true" in any letter case gives true, so a
                // stored "yes" returns false rather than defaultValue.
                value = it.toBoolean()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    fun setBoolean(
        key: String,
        value: Boolean,
        group: String? = null
    ) {
        storage.setValue(key, "$value", group)
    }

    /**
     * Created on first use and shared with ObjectConfig for both parsing and serializing.
     */
    internal val parser: Gson by lazy { Gson() }

    fun <T> get(
        key: String,
        default: T? = null,
        type: Type,
        group: String? = null
    ): T? {
        var value = default
        storage.getValue(key, group)?.let {
            try {
                // Gson returns null for the text "null", which is turned into an exception so
                // that, like any parse error, it ends in the default.
                value = parser.fromJson<T>(it, type) ?: throw IllegalStateException("missing config converter for $key")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    fun <T> set(
        key: String,
        value: T?,
        group: String? = null
    ) {
        // A null value is written as the JSON text "null", which get then maps back to its
        // default.
        storage.setValue(key, parser.toJson(value), group)
    }

    fun update(json: JsonObject) {
        storage.update(json)
    }
}
