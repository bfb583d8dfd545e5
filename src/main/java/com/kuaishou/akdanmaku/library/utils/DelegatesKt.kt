@file:JvmName("DelegatesKt")

package com.kuaishou.akdanmaku.library.utils

/**
 * Creates a [ChangeObserverDelegate] that calls [change] whenever the value changes.
 */
fun <T : Comparable<T>> onChange(initial: T, change: (T) -> Unit): ChangeObserverDelegate<T> {
    // Typical use is var x by onChange(1) { ... }. Assigning an equal value does not call change.
    return ChangeObserverDelegate(initial, change)
}
