/*
 * Handles taps on danmaku items drawn by the infinity engine. A click dims the tapped item by
 * holding it at a lowered alpha, then reports the item's rectangle to the registered listener.
 * Releasing the hold clears it on the player and resets the player alpha to the user's setting.
 */
package com.kwai.theater.component.danmaku.engine.infinity

import android.graphics.Rect
import android.view.View

import com.kuaishou.akdanmaku.library.DanmakuConfig
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.helper.DanmakuBaseHelper
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuClickHelper
import com.kwai.theater.component.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.framework.core.utils.KvUtils
import com.velbeno.utility.Utils

class InfinityDanmakuClickHelper(
    private var context: DanmakuManagerContext,
    private val danmakuPlayer: InfinityDanmakuPlayerWrapper,
    private val danmakuView: View?,
) : DanmakuBaseHelper(context), DanmakuClickHelper {

    companion object {
        /**
         * Upper bound for the held item's alpha; a user setting below it is used unchanged.
         */
        private const val HOLD_ALPHA = 0.4f

        private const val MAX_ALPHA = 1.0f
    }

    var danmakuOnClickListener: DanmakuOnClickListener? = null

    private fun getSettingAlpha(): Float {
        // The stored setting is treated as a percentage, so a stored 80 becomes 0.8f.
        return KvUtils.readDanmakuAlpha() / 100f
    }

    private fun hold(view: View, data: DanmakuData, danmakuItemContext: DanmakuItemContext) {
        val settingAlpha = getSettingAlpha()
        // Takes the smaller of the two values. A setting of 80 gives 0.8, which is above 0.4, so
        // the item is held at 0.4. A setting of 30 holds it at 0.3, so the hold never makes the
        // item brighter than the user's setting.
        danmakuItemContext.hold(if (settingAlpha > HOLD_ALPHA) HOLD_ALPHA else settingAlpha)
        val rect = Rect()
        // The rect uses the view's x/y, which include translation, plus its width and height; the
        // float position is truncated to Int.
        val left = view.x.toInt()
        val top = view.y.toInt()
        rect.set(left, top, left + view.width, top + view.height)
        // The listener gets the host danmakuView, not the tapped item view; nothing is reported
        // when no listener is set.
        danmakuOnClickListener?.onDanmakuClick(data, rect, danmakuView)
    }

    /**
     * With clear true the hold is cleared at once. With false, clearHold is posted with zero
     * delay, so it runs after this call returns. The alpha is reset right away in both cases, so
     * with false the reset happens before the hold is cleared.
     */
    private fun unHold(clear: Boolean = true) {
        val settingAlpha = getSettingAlpha()
        if (clear) {
            danmakuPlayer.clearHold()
        } else {
            Utils.runOnUiThreadDelay(
                {
                    danmakuPlayer.clearHold()
                },
                0
            )
        }
        danmakuPlayer.setAlpha(settingAlpha)
    }

    override fun onClick(view: View, data: DanmakuData, danmakuItemContext: DanmakuItemContext) {
        hold(view, data, danmakuItemContext)
    }

    override fun onLikeViewClick(
        view: View,
        data: DanmakuData,
        config: DanmakuConfig,
        danmakuItemContext: DanmakuItemContext
    ) {
    }

    fun restoreClickedDanmaku() {
        unHold()
    }

    /**
     * The data argument is not used; only the clear flag matters.
     */
    fun resumeClickedDanmaku(clear: Boolean, data: DanmakuData?) {
        unHold(clear)
    }

    fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        this.context = dmc
    }
}
