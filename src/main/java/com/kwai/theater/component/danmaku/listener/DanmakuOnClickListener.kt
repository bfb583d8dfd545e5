package com.kwai.theater.component.danmaku.listener

import android.graphics.Rect
import android.view.View
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

/**
 * 点击弹幕回调接口
 */
interface DanmakuOnClickListener {
    /**
     * 默认点击弹幕回调
     */
    fun onDanmakuClick(
        danmakuData: DanmakuData?,
        rect: Rect,
        ownView: View?
    ) {
    }
}
