/*
 * Matches DanmuLikeErrorTask for the retry path: it logs a failed like or unlike result, then
 * updates the view with the inverse of liked; here buttonPos must be non-null.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class DanmuLikeRetryErrorTask(
    private val helper: DanmakuPopHelper,
    private val liked: Boolean,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo,
    private val buttonPos: String
) : SafeRunnable() {
    override fun doTask() {
        helper.logLikeOrUnLikeDanmakuResult(
            false,
            liked,
            danmaku,
            detailInfo
        )

        // With liked = false (a failed unlike), the view is updated with true, so the result is
        // the opposite of the request that failed.
        helper.updateDanmakuView(!liked, danmaku, false, buttonPos)
    }
}
