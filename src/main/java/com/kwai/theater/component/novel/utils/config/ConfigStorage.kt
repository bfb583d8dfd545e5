/*
 * Stores configuration as strings in one private SharedPreferences file held by the companion, and
 * init must set that file before any read or write. Keys in a non-empty group are stored as
 * "group/key". update replaces the whole file with the contents of a JSON object: it clears every
 * entry, flattens the object recursively and increments updateKey, so BaseConfig caches recorded
 * before the update no longer match.
 */
package com.kwai.theater.component.novel.utils.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonElement
import com.google.gson.JsonObject

@Suppress("UNCHECKED_CAST")
class ConfigStorage {
    companion object {
        var updateKey = 0
        private lateinit var pref: SharedPreferences

        fun init(context: Context, file: String) {
            pref = context.getSharedPreferences(file, Context.MODE_PRIVATE)
        }
    }

    internal fun getValue(key: String, group: String?): String? {
        return if (group.isNullOrEmpty()) pref.getString(key, null)
        else pref.getString("$group/$key", null)
    }

    internal fun setValue(key: String, value: String?, group: String?) {
        if (!group.isNullOrEmpty()) pref.edit().putString("$group/$key", value).apply()
        else pref.edit().putString(key, value).apply()
    }

    private fun save(p: String?, src: JsonObject, dst: SharedPreferences.Editor) {
        val base = if (p.isNullOrEmpty()) "" else "$p/"
        for ((key, item) in src.entrySet()) {
            if (key == null) continue
            if (item == null || item.isJsonNull) {
                // Removes base + key; after the clear in update this only drops a value put
                // earlier under the same full key.
                dst.remove(base + key)
                continue
            }
            // Primitives are stored as their string. For {"a":{"b":1}}, "a" holds the JSON text
            // {"b":1} and "a/b" holds "1". Arrays are kept only as their JSON text.
            if (item.isJsonPrimitive) {
                dst.putString(base + key, item.asString)
            } else {
                dst.putString(base + key, item.toString())
                if (item.isJsonObject) {
                    save(base + key, item.asJsonObject, dst)
                }
            }
        }
    }

    internal fun update(config: JsonObject) {
        pref.edit().apply {
            clear()
            save(null, config, this)
            apply()
        }
        ++updateKey
    }
}
