/*
 * Property delegate that holds a Comparable value and runs a callback only when an assignment
 * changes it. getValue returns the stored value. setValue remembers the old value, stores the new
 * one, then compares the two with equals before it calls onChange.
 */
package com.kuaishou.akdanmaku.library.utils

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Implements basic ReadWriteProperty delegate
 */
class ChangeObserverDelegate<T : Comparable<T>>(initial: T, private val onChange: (T) -> Unit) : ReadWriteProperty<Any, T> {

    /**
     * Assigning this field directly never calls onChange; only setValue notifies.
     */
    var value: T = initial
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, ChangeObserverDelegate::class.java, "1")) {
                return
            }
            field = value
        }

    override fun toString(): String {
        val result = PatchProxy.apply(this, ChangeObserverDelegate::class.java, "4")
        if (result != PatchProxyResult::class.java) {
            return result as String
        }
        return value.toString()
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun getValue(thisRef: Any, property: KProperty<*>): T {
        val result = PatchProxy.applyTwoRefs(thisRef, property, this, ChangeObserverDelegate::class.java, "2")
        if (result != PatchProxyResult::class.java) {
            return result as T
        }
        return value
    }

    override operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        if (PatchProxy.applyVoidThreeRefs(thisRef, property, value, this, ChangeObserverDelegate::class.java, "3")) {
            return
        }
        val before = this.value
        this.value = value
        // Equality decides here, not compareTo. Assigning 3 when the value is already 3 triggers
        // no callback.
        if (before != value) {
            onChange(value)
        }
    }
}
