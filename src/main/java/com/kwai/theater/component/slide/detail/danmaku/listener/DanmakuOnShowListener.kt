/*
 * Declares callbacks for a danmaku's first show, return to the pool, release and each frame before
 * drawing, each with an empty default body.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

interface DanmakuOnShowListener {
    /**
     * 即将 第一次展示
     */
    fun onShow(danmaku: DanmakuData, animTimeMS: Long) {
    }

    /**
     * 可能不会显示 回池子了
     */
    fun onNotShow(danmaku: DanmakuData) {
    }

    /**
     * 被删除
     */
    fun onRelease(danmaku: DanmakuData) {
    }

    /**
     * 每帧绘制前 都会调这里
     */
    fun onPreDraw(items: List<DanmakuData>) {
    }
}
