/*
 * Reads a tag from a DanmakuData by key and casts it to the caller's type, returning a default
 * when the tag is null.
 */
package com.kwai.theater.component.danmaku.data

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

fun <T> DanmakuData.getTagSafely(key: String, default: T? = null): T? {
    val tag = getTag(key)
    return if (tag == null) {
        default
    } else {
        tag as T?
    }
}

fun <T> DanmakuData.getTagSafely(key: String, defaultValue: () -> T): T? {
    val tag = getTag(key)
    return if (tag == null) {
        defaultValue.invoke()
    } else {
        tag as T
    }
}
