@file:JvmName("DanmakuDataObservableKt")

package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

private const val TAG_DANMAKU_DATA_OBSERVABLE = "TAG_DANMAKU_DATA_OBSERVABLE"

/**
 * Caches one DanmakuDataObservable per DanmakuData in its tags, so repeated calls on the same item
 * return the same instance.
 */
fun DanmakuData.observable(): DanmakuDataObservable {
    return (getTagSafely(TAG_DANMAKU_DATA_OBSERVABLE) as DanmakuDataObservable?) ?: run {
        DanmakuDataObservable(this).also {
            setTag(TAG_DANMAKU_DATA_OBSERVABLE, it)
        }
    }
}
