/*
 * Holds the extra key for a Barrage's cached observable and a typed extra getter.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.theater.component.slide.detail.danmaku.model.Barrage

const val TAG_DANMAKU_DATA_OBSERVABLE = "TAG_DANMAKU_DATA_OBSERVABLE"

internal fun <T> Barrage.extraOrDefault(key: String, default: T? = null) =
    (getExtra(key) as? T) ?: default
