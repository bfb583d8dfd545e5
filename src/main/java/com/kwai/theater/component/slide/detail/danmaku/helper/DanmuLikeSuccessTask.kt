/*
 * On a successful like or unlike, only logs a success result through DanmakuPopHelper; it leaves
 * the danmaku view untouched, unlike DanmuLikeErrorTask.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class DanmuLikeSuccessTask(
    private val helper: DanmakuPopHelper,
    private val liked: Boolean,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo
) : SafeRunnable() {
    override fun doTask() {
        // Argument order is success flag, then the liked state that was requested.
        helper.logLikeOrUnLikeDanmakuResult(
            true,
            liked,
            danmaku,
            detailInfo
        )
    }
}
