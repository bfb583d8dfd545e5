package com.kwai.theater.component.danmaku.listener

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

/**
 * 播放弹幕回调接口
 */
interface DanmakuOnShowListener {
    /**
     * 默认展示弹幕回调
     */
    fun onShow(
        danmaku: DanmakuData,
        progress: Long
    ) {
    }

    /**
     * 默认弹幕回收时回调
     */
    fun onRelease(danmaku: DanmakuData) {}

    /**
     * 默认弹幕未展示时回调
     */
    fun onNotShow(danmaku: DanmakuData) {}

    /**
     * 进行弹幕绘制前的操作
     */
    fun onPreDraw(items: List<DanmakuData>) {}
}
