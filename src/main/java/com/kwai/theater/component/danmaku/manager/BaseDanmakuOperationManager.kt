/*
 * Routes danmaku taps from the engine to subclasses. onBind caches the fragment's activity and
 * registers a click listener on the engine's callback controller, and onUnbind removes it. Each
 * click is reposted through Utils.runOnUiThread and dropped there if the danmaku is null.
 * Otherwise it is handed to onDanmakuClicked for a subclass to handle.
 */
package com.kwai.theater.component.danmaku.manager

import android.app.Activity
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuOperationService
import com.kwai.theater.utility.Utils

/**
 * 自带操作弹幕的管理端
 */
abstract class BaseDanmakuOperationManager : BaseDanmakuManager(), IDanmakuOperationService {
    var mActivity: Activity? = null
    private var mOuterMotionEvent: MotionEvent? = null

    override fun onBind(context: DanmakuManagerContext) {
        // getFragment throws if bind supplied no fragment, so binding without a fragment fails
        // here.
        mActivity = getFragment().getActivity()
        engine.getCallbackController().setClickListener(onDanmakuClickListener)
    }

    override fun onUnbind() {
        engine.getCallbackController().setClickListener(null)
        mActivity = null
    }

    override fun performDanmakuClick(event: MotionEvent) {
        if (checkInvalid()) {
            return
        }
        // The event is stored only while the manager is valid, so a call after unbind is ignored.
        this.mOuterMotionEvent = event
    }

    open fun onDanmakuClicked(
        danmakuData: DanmakuData?,
        ownView: View?,
        pos: Rect?
    ) {
    }

    private val onDanmakuClickListener: DanmakuOnClickListener =
        object : DanmakuOnClickListener {
            override fun onDanmakuClick(
                danmaku: DanmakuData?,
                rect: Rect,
                ownView: View?
            ) {
                Utils.runOnUiThread {
                    if (danmaku == null) {
                        return@runOnUiThread
                    }
                    this@BaseDanmakuOperationManager.onDanmakuClicked(danmaku, ownView, rect)
                }
            }
        }
}
