/*
 * Adapts a DanmakuData record to the infinity library's DanmakuItemData, passing through its
 * position, id, content and over-limit flag for each call.
 */
package com.kwai.theater.component.slide.detail.danmaku.data

import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.DisplayMode
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

internal class InfinityDanmakuItemData(val businessData: DanmakuData) : DanmakuItemData {

    override fun getPosition(): Long {
        return businessData.position
    }

    override fun getDanmakuId(): Long {
        return businessData.bulletId
    }

    override fun getDisplayMode(): DisplayMode {
        // Every item rolls, whatever businessData holds.
        return DisplayMode.ROLLING
    }

    override fun getForceShow(): Boolean {
        // High-priority records are reported as force-shown.
        return businessData.isHighPriority()
    }

    override fun getContent(): String {
        return businessData.content
    }

    override fun isOverLimitShow(): Boolean {
        return businessData.mIsOverLimitShow
    }
}
