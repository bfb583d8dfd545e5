/*
 * Adds an index-assignment operator to androidx LruCache, so `cache[key] = value` stores the pair
 * through put.
 */
@file:JvmName("YodaXCacheKt")

package com.kwai.yoda.cache

import androidx.collection.LruCache
import com.kwai.robust.PatchProxy

/**
 * LruCache 不支持 []=操作
 */
inline operator fun <K : Any, V : Any> LruCache<K, V>.set(key: K, value: V) {
    // A true result from the patch proxy skips the put entirely.
    if (PatchProxy.applyVoidThreeRefs(this, key, value, null, Class.forName("com.kwai.yoda.cache.YodaXCacheKt"), "1")) return
    put(key, value)
}
