/*
 * Abstract manager that, on bind, stores the host fragment's activity and registers a layout
 * listener with the engine's callback controller. Each laid-out barrage is passed to the
 * subclass's showBubble on the UI thread, with its target view and rect.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.app.Activity
import android.graphics.Rect
import android.view.View
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuLayoutListener
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuEventService
import com.kwai.theater.utility.ThreadUtils

abstract class DanmakuActivityManager : DanmakuManagerBase(), DanmakuEventService {
    private val listener = object : DanmakuLayoutListener {
        override fun onDanmakuLaidOut(barrage: Barrage?, rect: Rect, targetView: View?) {
            ThreadUtils.runOnUiThread {
                // Null barrages are dropped here, so this path only calls showBubble with a
                // non-null barrage, even though the parameter is nullable.
                barrage?.let { showBubble(barrage, targetView, rect) }
            }
        }
    }

    var activity: Activity? = null

    override fun onBind(env: DanmakuEnvironment) {
        activity = host.activity
        // host throws if the fragment is unset; bind sets it before calling onBind.
        mEngine.callbackController.addListener(listener)
    }

    abstract fun showBubble(barrage: Barrage?, targetView: View?, rect: Rect?)
}
