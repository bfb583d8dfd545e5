/*
 * After a failed like or unlike request, logs a failed result through DanmakuPopHelper and then
 * updates the danmaku view with the inverse of the requested liked state.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class DanmuLikeErrorTask(
    private val helper: DanmakuPopHelper,
    private val liked: Boolean,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo,
    private val buttonPos: String?
) : SafeRunnable() {
    override fun doTask() {
        helper.logLikeOrUnLikeDanmakuResult(
            false,
            liked,
            danmaku,
            detailInfo
        )

        // Passing !liked means a failed like (liked = true) updates the view with false, with
        // false as the third argument and the nullable button position forwarded as is.
        helper.updateDanmakuView(!liked, danmaku, false, buttonPos)
    }
}
