/*
 * Runs when a danmaku like or unlike request fails. It logs a failed result for the liked flag,
 * then redraws the danmaku view with the opposite state, passing false and buttonPos.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.SafeRunnable

class DanmakuPopHelperClickDanmuLikeOnErrorClosure2x1(
    private val helper: DanmakuPopHelper,
    private val liked: Boolean,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo,
    private val buttonPos: String
) : SafeRunnable() {
    override fun doTask() {
        helper.logLikeOrUnLikeDanmakuResult(false, liked, danmaku, detailInfo)
        // The view gets !liked, so a failed unlike request (liked false) redraws the view as
        // liked.
        helper.updateDanmakuView(!liked, danmaku, false, buttonPos)
    }
}
