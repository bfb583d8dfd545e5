/*
 * Base for danmaku operation managers. On bind it caches the fragment's activity and registers a
 * click listener with the engine's callback controller; on unbind it removes the listener and
 * drops the activity. Engine clicks are moved onto the UI thread and forwarded to
 * onDanmakuClicked, which subclasses override. The copy, like, report and delete handlers delegate
 * to the IDanmakuOperationService defaults.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService
import com.kwai.theater.utility.Utils

abstract class BaseDanmakuOperationManager :
    BaseDanmakuManager(),
    IDanmakuOperationService {
    var mActivity: Activity? = null
    private var mOuterMotionEvent: MotionEvent? = null

    /**
     * Kept as a single field so the same instance is registered in onBind and replaced with null
     * in onUnbind.
     */
    private val onDanmakuClickListener = object : DanmakuOnClickListener {
        override fun onDanmakuClick(
            data: DanmakuData?,
            rect: Rect,
            view: View?
        ) {
            // Hops to the UI thread. Null data is dropped here, so this path never passes null to
            // onDanmakuClicked although its parameter allows it.
            Utils.runOnUiThread {
                data?.run {
                    onDanmakuClicked(this, view, rect)
                }
            }
        }
    }

    override fun onBind(context: DanmakuManagerContext) {
        // fragment was assigned in bind just before onBind, so this read does not throw.
        mActivity = fragment.activity
        engine.callbackController.setClickListener(onDanmakuClickListener)
    }

    override fun onUnbind() {
        engine.callbackController.setClickListener(null)
        mActivity = null
    }

    open fun onDanmakuClicked(
        data: DanmakuData?,
        view: View?,
        rect: Rect?
    ) {
    }

    /**
     * Ignored while unbound; otherwise the event is only stored in mOuterMotionEvent.
     */
    override fun performDanmakuClick(event: MotionEvent) {
        if (checkInvalid()) {
            return
        }
        mOuterMotionEvent = event
    }

    override fun onCopyClicked(
        danmaku: DanmakuData,
        buttonPos: String
    ) {
        // Calls the interface's default implementation. The other three handlers follow the same
        // pattern, so subclasses override them to add behaviour.
        super<IDanmakuOperationService>.onCopyClicked(danmaku, buttonPos)
    }

    override fun onLikeClicked(
        danmaku: DanmakuData,
        liked: Boolean,
        buttonPos: String
    ) {
        super<IDanmakuOperationService>.onLikeClicked(danmaku, liked, buttonPos)
    }

    override fun onReportClicked(
        danmaku: DanmakuData,
        buttonPos: String
    ) {
        super<IDanmakuOperationService>.onReportClicked(danmaku, buttonPos)
    }

    override fun onDeleteClicked(
        danmaku: DanmakuData,
        buttonPos: String
    ) {
        super<IDanmakuOperationService>.onDeleteClicked(danmaku, buttonPos)
    }
}
