/*
 * On a successful retried like or unlike, only logs a success result through DanmakuPopHelper;
 * unlike the error tasks, it leaves the danmaku view untouched.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.SafeRunnable

internal class DanmuLikeRetrySuccessTask(
    private val helper: DanmakuPopHelper,
    private val liked: Boolean,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo
) : SafeRunnable() {
    override fun doTask() {
        // The first argument true marks success, and liked records whether the request was a like
        // or an unlike.
        helper.logLikeOrUnLikeDanmakuResult(
            true,
            liked,
            danmaku,
            detailInfo
        )
    }
}
