/*
 * Declares danmaku operations: click handling from a touch event, finishing, and like, report,
 * copy and delete callbacks.
 */
package com.kwai.theater.component.slide.detail.danmaku.service

import android.view.MotionEvent
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

interface IDanmakuOperationService : IDanmakuService {
    fun performDanmakuClick(motionEvent: MotionEvent)

    fun finish()

    /**
     * Default bodies do nothing, so implementers override only the actions they support.
     */
    fun onLikeClicked(danmaku: DanmakuData, isPreset: Boolean, buttonPos: String) {

    }

    fun onReportClicked(danmaku: DanmakuData, buttonPos: String) {

    }

    fun onCopyClicked(danmaku: DanmakuData, buttonPos: String) {

    }

    fun onDeleteClicked(danmaku: DanmakuData, buttonPos: String) {

    }
}
