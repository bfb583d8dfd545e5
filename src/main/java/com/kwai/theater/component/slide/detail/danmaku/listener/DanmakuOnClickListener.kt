/*
 * Declares a danmaku click callback whose method has an empty default body, so implementers
 * override it only when needed.
 */
package com.kwai.theater.component.slide.detail.danmaku.listener

import android.graphics.Rect
import android.view.View
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

interface DanmakuOnClickListener {
    /**
     * 弹幕点击回调
     * @param data 弹幕数据(可能为null）
     */
    fun onDanmakuClick(
        data: DanmakuData?,
        rect: Rect,
        view: View?
    ) {
    }
}
