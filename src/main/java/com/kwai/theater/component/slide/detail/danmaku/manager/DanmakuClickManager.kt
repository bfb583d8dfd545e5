/*
 * Forwards click events from the engine to subclasses on the UI thread. onAttach registers one
 * listener object with the engine's click registry. That listener posts each click to the UI
 * thread and passes it to onDanmakuClicked with the rect and view arguments swapped.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import android.graphics.Rect
import android.view.View
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuModel
import com.kwai.theater.component.slide.detail.danmaku.service.DanmakuClickService
import com.kwai.theater.utility.ThreadUtils

abstract class DanmakuClickManager : DanmakuManager(), DanmakuClickService {

    private val clickListener: DanmakuClickListener = object : DanmakuClickListener {
        override fun onDanmakuClick(model: DanmakuModel?, rect: Rect, view: View?) {
            ThreadUtils.runOnUiThread {
                // Clicks without a model are dropped, so a subclass only receives non-null models
                // even though its parameter type allows null.
                if (model != null) {
                    onDanmakuClicked(model, view, rect)
                }
            }
        }
    }

    override fun onAttach(context: DanmakuEnvironment) {
        host.getActivity()
        mEngine.clickRegistry().addListener(clickListener)
    }

    abstract fun onDanmakuClicked(model: DanmakuModel?, view: View?, rect: Rect?)


}
