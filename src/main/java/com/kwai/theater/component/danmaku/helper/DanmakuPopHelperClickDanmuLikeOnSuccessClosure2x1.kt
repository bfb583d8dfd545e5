/*
 * Runs as a deferred task that logs a successful like or unlike for one danmaku, using the like
 * state, bullet and ad template captured when it was built.
 */
package com.kwai.theater.component.danmaku.helper

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.framework.core.utils.SafeRunnable

class DanmakuPopHelperClickDanmuLikeOnSuccessClosure2x1(
    private val helper: DanmakuPopHelper,
    private val liked: Boolean,
    private val danmaku: DanmakuData,
    private val ctAdTemplate: CtAdTemplate
) : SafeRunnable() {
    override fun doTask() {
        // The leading true marks the logged result as a success.
        helper.logLikeOrUnLikeDanmakuResult(true, liked, danmaku, ctAdTemplate)
    }
}
