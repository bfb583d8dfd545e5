package com.kwai.middleware.skywalker.ext

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Read-only delegate that computes its value with [initializer] on first access and caches it.
 */
internal class Lazy<T, V>(private val initializer: (thisRef: T, property: KProperty<*>) -> V) :
    ReadOnlyProperty<T, V> {

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        // EMPTY, not null, marks "not computed yet", so an initializer that returns null is cached
        // and not run again.
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    private var value: Any? = EMPTY

    private object EMPTY
}
