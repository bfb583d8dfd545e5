/*
 * Callbacks for barrage item progress, show and hide; onPreDraw receives the item list and
 * defaults to doing nothing.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener

import com.kwai.theater.component.slide.detail.danmaku.model.Barrage

interface DanmakuListener {
    fun onItemProgress(barrage: Barrage, progress: Long)

    fun onItemShow(barrage: Barrage)

    fun onItemHide(barrage: Barrage)

    fun onPreDraw(items: List<Barrage>) {}
}
