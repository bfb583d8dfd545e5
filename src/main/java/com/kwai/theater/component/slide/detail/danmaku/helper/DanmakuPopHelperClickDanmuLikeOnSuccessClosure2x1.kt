/*
 * Runs when a danmaku like or unlike request succeeds. It only logs a successful result with the
 * liked flag and leaves the danmaku view as it is.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.SafeRunnable

class DanmakuPopHelperClickDanmuLikeOnSuccessClosure2x1(
    private val helper: DanmakuPopHelper,
    private val liked: Boolean,
    private val danmaku: DanmakuData,
    private val detailInfo: DetailInfo
) : SafeRunnable() {
    override fun doTask() {
        helper.logLikeOrUnLikeDanmakuResult(true, liked, danmaku, detailInfo)
    }
}
