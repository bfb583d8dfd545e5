/*
 * Implements a property delegate over the shared ConfigStorage. A read fetches the string stored
 * under key and group and turns it into T with convert. It returns def when the entry is missing
 * or when convert throws or yields null. key falls back to the delegated property's name on the
 * first get or set. With cacheLevel 1 the raw string is kept, and with 2 or more the converted
 * value is kept as well; either one is reused only while cacheKey equals ConfigStorage.updateKey.
 */
package com.kwai.theater.component.novel.utils.config

import kotlin.reflect.KProperty

@Suppress("UNCHECKED_CAST")
abstract class BaseConfig<T>(
    key: String? = null,
    private val def: T,
    private val group: String? = null,
    @Suppress("MemberVisibilityCanBePrivate") private val cacheLevel: Int = 0
) {
    companion object {
        private val storage = ConfigManager.storage
    }

    lateinit var key: String
    private var cacheKey = -1
    private var cachedRaw: String? = null
    private var cacheObj: T? = null

    init {
        key?.let {
            this.key = it
        }
    }

    abstract fun convert(raw: String): T

    private fun valueFromRaw(raw: String): T {
        return try {
            convert(raw) ?: def
        } catch (e: Exception) {
            e.printStackTrace()
            def
        }
    }

    operator fun getValue(o: Any?, property: KProperty<*>): T {
        @Suppress("SENSELESS_COMPARISON")
        if (!::key.isInitialized) {
            key = property.name
        }
        // cached values are only valid while no storage update happened since they were read
        if (cacheLevel > 0 && cacheKey == ConfigStorage.updateKey) {
            if (cacheLevel > 1) {
                cacheObj?.let { return it }
            }
            cachedRaw?.let {
                return valueFromRaw(it).also { value ->
                    if (cacheLevel > 1) cacheObj = value
                }
            }
        }
        // A missing entry returns def and leaves cacheKey, cachedRaw and cacheObj as they were.
        val raw = storage.getValue(key, group) ?: return def
        cacheKey = ConfigStorage.updateKey
        if (cacheLevel > 0) cachedRaw = raw
        return valueFromRaw(raw).also {
            if (cacheLevel > 1) cacheObj = it
        }
    }

    @Suppress("UNUSED")
    open fun serialize(v: T): String {
        return v.toString()
    }

    operator fun setValue(o: Any?, property: KProperty<*>, value: T?) {
        @Suppress("SENSELESS_COMPARISON")
        if (!::key.isInitialized) {
            key = property.name
        }
        storage.setValue(key, value?.let { serialize(it) }, group)
        // -1 makes the cache check in getValue fail, so the next read goes back to storage.
        cacheKey = -1
    }
}
