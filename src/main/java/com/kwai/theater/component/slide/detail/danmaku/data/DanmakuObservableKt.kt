/*
 * Gets a Barrage's observable from its extras, creating and storing one on first call so later
 * calls reuse it.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.theater.component.slide.detail.danmaku.model.Barrage

internal fun Barrage.danmakuDataObservable(): DanmakuDataObservable {
    return extraOrDefault<DanmakuDataObservable>(TAG_DANMAKU_DATA_OBSERVABLE) ?: DanmakuDataObservable(
        this
    ).apply { putExtra(TAG_DANMAKU_DATA_OBSERVABLE, this) }
}
