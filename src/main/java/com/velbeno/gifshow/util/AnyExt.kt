/*
 * Casts the receiver to T, using toString() when T is String.
 */
package com.velbeno.gifshow.util

inline fun <reified T> Any.cast(): T {
  return when (T::class.java) {

    String::class.java -> toString() as T
    else -> this as T
  }
}
