/*
 * Reads a tag from DanmakuData by key and falls back to a default when the tag is null.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

fun <T> DanmakuData.getTagSafely(key: String, defaultValue: T? = null): T? {
    val tag = getTag(key)
    // The cast is unchecked, so a tag of another type fails only where the caller uses the result.
    return (tag ?: defaultValue) as T?
}

fun <T> DanmakuData.getTagSafely(key: String, defaultValue: () -> T): T? {
    val tag = getTag(key)
    // The lambda runs only when the tag is null.
    return (tag ?: defaultValue()) as T?
}
