/*
 * Keeps a config value as JSON text, converting it both ways through ConfigManager.parser with the
 * resolved type. The group is passed to CachedConfig as its prefix.
 */
package com.kwai.theater.component.novel.utils.config

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class GsonConfig<T>(
    key: String?,
    value: T?,
    type: Type?,
    prefix: String?,
    cacheLevel: Int
) :
    CachedConfig<T?>(key, value, prefix, cacheLevel) {
    private val type: Type?
    private var execute: ((T) -> T)? = null

    /**
     * Throwing on an unknown type or a null parse result lets CachedConfig.parseOrDefault print
     * the error and return the default value.
     */
    override fun parseValue(raw: String): T? {
        if (type == null) throw IllegalStateException("config type unknown for $key")
        val r = ConfigManager.parser.fromJson<T>(raw, type)
            ?: throw IllegalStateException("malformed config for $key")
        return execute?.invoke(r) ?: r
    }

    override fun encodeValue(value: T?): String = ConfigManager.parser.toJson(value, type)
        ?: throw IllegalStateException("malformed config for $key")

    companion object {}

    init {
        // Without an explicit type, take it from the subclass's generic argument
        this.type = type ?: (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}
