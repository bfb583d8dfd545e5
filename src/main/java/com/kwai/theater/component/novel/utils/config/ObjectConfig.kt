/*
 * Binds one setting to an object type parsed by Gson, building on BaseConfig with conversion and
 * serialization through ConfigManager's shared parser. The type comes either from the caller or
 * from the generic superclass. An optional validator set through modify may replace each parsed
 * value.
 */
package com.kwai.theater.component.novel.utils.config

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal open class ObjectConfig<T>(
    key: String? = null,
    value: T? = null,
    type: Type? = null,
    group: String? = null,
    index: Int = 0
) : BaseConfig<T?>(key, value, group, index) {
    /**
     * When no type is passed, this reads the first type argument of the runtime class's
     * superclass, which names the real T only in a subclass such as the one that of creates.
     */
    private val _type: Type? = type ?: (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    companion object {
        inline fun <reified T> of(
            key: String? = null,
            value: T? = null,
            type: Type? = null,
            group: String? = null,
            index: Int = 0
        ): ObjectConfig<T> {
            return if (type != null) {
                @Suppress("UNCHECKED_CAST")
                ObjectConfig(key, value, type, group, index)
            } else {
                // Anonymous subclass so the type argument can be read from the generic superclass
                object : ObjectConfig<T>(key, value, null, group, index) {}
            }
        }
    }

    private var validator: ((v: T) -> T?)? = null
    fun modify(v: (v: T) -> T?): ObjectConfig<T> {
        this.validator = v
        return this
    }

    override fun convert(raw: String): T? {
        @Suppress("UNCHECKED_CAST")
        return if (_type != null) {
            var value: T = ConfigManager.parser.fromJson<T>(raw, _type) ?: throw IllegalStateException("malformed config for $key")
            // If the validator returns null, the parsed value is kept; otherwise its result
            // replaces it.
            validator?.let { value = it(value) ?: value }
            value
        } else throw IllegalStateException("config type unknown for $key")
    }

    override fun serialize(value: T?): String {
        return ConfigManager.parser.toJson(value, _type) ?: throw IllegalStateException("malformed config for $key")
    }
}
