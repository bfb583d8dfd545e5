/*
 * Handles taps on danmaku items drawn by the infinity engine. A click holds the tapped item at a
 * reduced alpha and reports its bounds to danmakuOnClickListener when one is set.
 * restoreClickedDanmaku and resumeClickedDanmaku release the hold through the player wrapper and
 * reset its alpha from the stored setting. The hold alpha is the user's alpha setting, capped at
 * HOLD_ALPHA.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.graphics.Rect
import android.view.View
import com.kuaishou.akdanmaku.library.DanmakuConfig
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuBaseHelper
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuClickHelper
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.KvUtils
import com.velbeno.utility.Utils

class InfinityDanmakuClickHelper(private var context: DanmakuManagerContext,
                                 private val danmakuPlayer: InfinityDanmakuPlayerWrapper,
                                 private val danmakuView: View?): DanmakuBaseHelper(context), DanmakuClickHelper {


    fun restoreClickedDanmaku() {
        unHold()
    }

    fun resumeClickedDanmaku(clearHold: Boolean, data: DanmakuData?) {
        unHold(clearHold)
    }

    /**
     * Only this class's own context field is replaced, and the value handed to DanmakuBaseHelper
     * at construction is left as it was.
     */
    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        this.context = dmc
    }

    // The stored setting is a percentage; convert it to a 0..1 alpha.
    private fun getSettingAlpha(): Float {
        return KvUtils.readDanmakuAlpha() / 100.0f
    }

    override fun onLikeViewClick(
        view: View,
        data: DanmakuData,
        config: DanmakuConfig,
        danmakuItemContext: DanmakuItemContext
    ) {
    }

    override fun onClick(
        view: View,
        data: DanmakuData,
        danmakuItemContext: DanmakuItemContext
    ) {
        hold(view, data, danmakuItemContext)
    }
    /**
     * Clicks still hold the item while this is null, but nothing is notified.
     */
    var danmakuOnClickListener: DanmakuOnClickListener? = null

    private fun hold(view: View, data: DanmakuData, context: DanmakuItemContext) {
        val alpha = getSettingAlpha()
        context.hold(
            if (alpha > HOLD_ALPHA) HOLD_ALPHA else alpha
        )
        val rect = Rect()
        // view.x and view.y include translation and are relative to the parent, so the rect is in
        // parent coordinates.
        val startX = view.x.toInt()
        val startY = view.y.toInt()
        rect.set(
            startX, startY, startX + view.width, startY + view.height
        )
        danmakuOnClickListener?.onDanmakuClick(data, rect, danmakuView)
    }

    private fun unHold(clearHold: Boolean = true) {
        val alpha = getSettingAlpha()
        if (clearHold) {
            danmakuPlayer.clearHold()
        } else {
            // With a zero delay the clear is posted to the UI thread rather than run inline, so it
            // happens after setAlpha below.
            Utils.runOnUiThreadDelay({
                danmakuPlayer.clearHold()
            }, 0)
        }
        // Runs on both paths and resets the player to the full setting alpha.
        danmakuPlayer.setAlpha(alpha)
    }

    companion object {
        private const val HOLD_ALPHA: Float = 0.4f
        private const val MAX_ALPHA: Float = 1.0f
    }
}
