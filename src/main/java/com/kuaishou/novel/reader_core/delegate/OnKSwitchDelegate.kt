/*
 * 所有 typed getters funnel into getValue, and the two JSON getters into getJsonElement. Both base
 * methods return the caller's default, so overriding just those two changes every lookup, and a
 * key can be read with or without a group.
 */
package com.kuaishou.novel.reader_core.delegate

import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * 获取开关的配置函数
 * 所有方法均有默认实现，可以不提供相应的实现
 */
interface OnKSwitchDelegate {

    /**
     * Passes the primitive boolean class as the type, not the boxed Boolean.
     */
    fun getBoolean(group: String?, key: String?, defaultValue: Boolean) =
            getValue(group, key, Boolean::class.javaPrimitiveType, defaultValue)

    fun getBoolean(key: String?, defaultValue: Boolean) = getBoolean(null, key, defaultValue)

    fun getInt(group: String?, key: String?, defaultValue: Int) =
            getValue(group, key, Int::class.javaPrimitiveType, defaultValue)

    fun getInt(key: String?, defaultValue: Int) = getInt(null, key, defaultValue)

    fun getLong(group: String?, key: String?, defaultValue: Long) =
            getValue(group, key, Long::class.javaPrimitiveType, defaultValue)

    fun getLong(key: String?, defaultValue: Long) = getLong(null, key, defaultValue)

    fun getString(group: String?, key: String?, defaultValue: String): String? =
            getValue(group, key, String::class.java, defaultValue)

    fun getString(key: String?, defaultValue: String): String? = getString(null, key, defaultValue)

    /**
     * Ignores group, key and type and returns default as given, so getBoolean("k", true) yields
     * true unless an implementer overrides this.
     */
    fun <T> getValue(group: String?, key: String?, type: Type?, default: T): T = default

    fun <T> getValue(key: String?, type: Type?, default: T) = getValue(null, key, type, default)

    /**
     * Forwards with a null group, so an override of getJsonElement also covers this spelling.
     */
    fun getJSonElement(key: String?, default: JsonElement?): JsonElement? {
        return getJsonElement(null, key, default)
    }

    fun getJsonElement(group: String?, key: String?, default: JsonElement?): JsonElement? {
        return default
    }
}
