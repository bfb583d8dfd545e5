/*
 * Lazily attaches one DanmakuDataObservable to each DanmakuData through its tag map and reuses it
 * on later calls.
 */
@file:JvmName("DanmakuDataObservableKt")

package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData


fun DanmakuData.observable(): DanmakuDataObservable {
    // A null result from getTagSafely leads to building a new observable and storing it under the
    // tag.
    return (getTagSafely<DanmakuDataObservable>(TAG_DANMAKU_DATA_OBSERVABLE)) ?: run {
        DanmakuDataObservable(this).also {
            setTag(TAG_DANMAKU_DATA_OBSERVABLE, it)
        }
    }
}
