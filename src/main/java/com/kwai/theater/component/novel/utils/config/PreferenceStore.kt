/*
 * Keeps config strings in one SharedPreferences file. openPreferences must run before any other
 * call, since pref is lateinit. Keys under a non-empty prefix are stored as "prefix/key". save
 * replaces the whole file with a JSON object flattened into such keys and increments version.
 */
package com.kwai.theater.component.novel.utils.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonObject

class PreferenceStore {

    companion object {
        private lateinit var pref: SharedPreferences
        var version: Int = 0
            private set

        fun openPreferences(context: Context, file: String) {
            val sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE)
            pref = sharedPreferences
        }
    }

    fun getString(key: String, prefix: String?): String? = when {
        prefix.isNullOrEmpty() -> pref.getString(key, null)
        else -> pref.getString("$prefix/$key", null)
    }

    fun save(config: JsonObject) {
        val editor = pref.edit()
        // Clearing in the same editor before writing drops every key that the new config no longer
        // holds.
        editor.clear()
        writeJson(null, config, editor)
        editor.apply()
        version++
    }

    private fun writeJson(
        prefix: String?,
        jo: JsonObject,
        editor: SharedPreferences.Editor
    ) {
        val prefixWithSlash = when {
            prefix.isNullOrEmpty() -> ""
            else -> "$prefix/"
        }
        // For {"a":{"b":1}} this writes "a" as the object's JSON text and "a/b" as "1". Arrays are
        // kept only as their JSON text and are not split into separate keys.
        jo.entrySet().forEach { (k, v) ->
            if (k == null) return@forEach
            if (v == null || v.isJsonNull) {
                editor.remove(prefixWithSlash + k)
            } else if (v.isJsonPrimitive) {
                editor.putString(prefixWithSlash + k, v.asString)
            } else {
                editor.putString(prefixWithSlash + k, v.toString())
                if (v.isJsonObject) {
                    writeJson(prefixWithSlash + k, v.asJsonObject, editor)
                }
            }
        }
    }

    fun putValue(key: String, value: String?, prefix: String?) {
        when {
            prefix.isNullOrEmpty() -> pref.edit().putString(key, value).apply()
            else -> pref.edit().putString("$prefix/$key", value).apply()
        }
    }

}
