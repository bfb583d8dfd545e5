/*
 * Casts a value to type T, using toString() when T is String.
 */
package com.velbeno.gifshow.util

inline fun <reified T> Any.cast(): T {
    return if (T::class == String::class) {
        this.toString() as T
    } else {
        this as T
    }
}
