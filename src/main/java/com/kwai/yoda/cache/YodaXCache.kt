/*
 * Adds a set extension to androidx LruCache that only forwards to put.
 */
package com.kwai.yoda.cache

import androidx.collection.LruCache

inline fun <K : Any, V> LruCache<K, V>.set(key: K, value: V) {
    this.put(key, value)
}
