/*
 * Reports where each rendered danmaku view sits to an optional layout listener, and clears the
 * player wrapper's danmakus. Both paths read a font scale from the app's percent setting. Layout
 * caps that scale at 0.4 before seeking the item context. Playback passes the uncapped value to
 * limitSpeed after clearing.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.graphics.Rect
import android.view.View
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuContextHolder
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuRenderer
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuLayoutListener
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.framework.core.utils.AppUtils
import com.velbeno.utility.Utils
import kotlin.math.min

class InfinityDanmakuRenderer(
    context: DanmakuEnvironment,
    private val playerWrapper: InfinityDanmakuPlayerWrapper,
    private val anchorView: View?
) : DanmakuContextHolder(context), DanmakuRenderer {

    private var listener: DanmakuLayoutListener? = null
    private var danmakuContext: DanmakuEnvironment = context

    override fun render(
        view: View,
        data: Barrage,
        context: DanmakuItemContext
    ) {
        applyLayout(view, data, context)
    }

    fun getFontScale(): Float {
        // A setting of 80 gives 0.8.
        val maxFontSizeScale = AppUtils.getDanmakuScalePercent() / 100f
        return maxFontSizeScale
    }

    fun applyLayout(view: View, data: Barrage, context: DanmakuItemContext) {
        val fontSizeScale = getFontScale()
        // 0.8 is capped to 0.4, while 0.25 passes through unchanged.
        context.seek(min(fontSizeScale, 0.4f))
        val layoutBounds = Rect()
        val danmakuViewLeft = view.x.toInt()
        val danmakuViewTop = view.y.toInt()
        // x and y are truncated to ints, so x = 10.7 with width 100 spans 10 to 110.
        layoutBounds.set(
            danmakuViewLeft, danmakuViewTop, danmakuViewLeft + view.width,
            danmakuViewTop + view.height
        )
        // When no listener is set, the bounds are computed but not reported.
        listener?.onDanmakuLaidOut(data, layoutBounds, anchorView)
    }

    fun resetPlayback() {
        // Uses the default paused = true, so the clear happens synchronously.
        updatePlayback()
    }

    fun setPaused(pause: Boolean, data: Barrage?) {
        // The data argument is not used.
        updatePlayback(pause)
    }

    fun setListener(listener: DanmakuLayoutListener?) {
        this.listener = listener
    }

    fun updatePlayback(paused: Boolean = true) {
        val fontSizeScale = getFontScale()
        if (paused) {
            playerWrapper.clearDanmakus()
        } else {
            // The clear is handed to runOnUiThreadDelay with zero delay instead of being called
            // inline, so it need not complete before limitSpeed below.
            Utils.runOnUiThreadDelay({
                playerWrapper.clearDanmakus()
            }, 0)
        }
        playerWrapper.limitSpeed(fontSizeScale)
    }
}
