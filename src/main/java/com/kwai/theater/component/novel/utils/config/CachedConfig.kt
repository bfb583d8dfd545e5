/*
 * Backs a delegated property with a string from ConfigManager.storage, which the subclass's
 * parseValue turns into T and encodeValue turns back. cacheLevel picks how much is kept between
 * reads: 0 reads the store every time, 1 keeps the raw string, and 2 or more also keeps the parsed
 * value. A kept value counts only while version equals ConfigStorage.updateKey, so a store update
 * forces a fresh read. The key comes from the constructor or, failing that, the property name on
 * first access.
 */
package com.kwai.theater.component.novel.utils.config

import kotlin.reflect.KProperty

abstract class CachedConfig<T>(
    key: String?,
    val defaultValue: T,
    val group: String?,
    val cacheLevel: Int
) {
    /**
     * -1 never equals ConfigStorage.updateKey, which starts at 0 and only grows, so the first read
     * goes to the store.
     */
    private var version: Int = -1
    private var rawValue: String? = null
    private var cachedValue: T? = null

    lateinit var key: String


    abstract fun parseValue(s: String): T
    abstract fun encodeValue(value: T): String

    companion object {
        private val store = ConfigManager.storage
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (!this::key.isInitialized) {
            key = property.name
        }
        if (cacheLevel > 0 && version == ConfigStorage.updateKey) {
            if (cacheLevel > 1 && cachedValue != null) return cachedValue!!
            rawValue?.let {
                return parseOrDefault(it).also { value ->
                    if (cacheLevel > 1) cachedValue = value
                }
            }
        }
        // A missing entry returns defaultValue without recording version, so the next read goes to
        // the store again.
        val raw = store.getValue(key, group) ?: return defaultValue
        version = ConfigStorage.updateKey
        if (cacheLevel > 0) rawValue = raw
        return parseOrDefault(raw).also { value ->
            if (cacheLevel > 1) cachedValue = value
        }
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (!this::key.isInitialized) {
            key = property.name
        }
        store.setValue(key, when {
            value != null -> encodeValue(value)
            else -> null
        }, group)
        // Resetting version makes the next getValue reread the value just written instead of a
        // stale cache.
        version = -1
    }

    /**
     * Any exception from parseValue is printed and replaced by defaultValue, as is a null parse
     * result.
     */
    private fun parseOrDefault(
        s: String)= try {
        parseValue(s) ?: defaultValue
    } catch (e: Exception) {
        e.printStackTrace()
        this.defaultValue
    }

    init {
        if (key != null) {
            this.key = key.toString()
        }
    }
}
