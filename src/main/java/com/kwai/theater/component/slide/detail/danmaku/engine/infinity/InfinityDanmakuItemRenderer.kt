/*
 * Styles danmaku items from the device opacity setting and reports each bound item's on-screen
 * rectangle to an optional click listener. bindItem runs the per-item styling. refresh and
 * setVisible go through updateDisplay, which refreshes the player wrapper and pushes the same
 * opacity-derived value as its maximum scale.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.graphics.Rect
import android.view.View
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuHelper
import com.kwai.theater.component.slide.detail.danmaku.helper.DanmakuItemRenderer
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuModel
import com.kwai.theater.framework.core.utils.DeviceUtils
import com.velbeno.utility.Utils

class InfinityDanmakuItemRenderer(
    context: DanmakuEnvironment,
    private val playerWrapper: InfinityDanmakuPlayerWrapper,
    private val anchorView: View?
) : DanmakuHelper(context), DanmakuItemRenderer {

    private var listener: DanmakuClickListener? = null

    override fun bindItem(
        view: View,
        data: DanmakuModel,
        context: DanmakuItemContext
    ) {
        applyItemStyle(view, data, context)
    }

    private fun getScale(): Float {
        // Converts the percentage setting to a fraction, so 80 becomes 0.8.
        return DeviceUtils.getDanmakuOpacity() / 100f
    }

    private fun applyItemStyle(
        view: View,
        data: DanmakuModel,
        context: DanmakuItemContext
    ) {
        // A setting of 80 percent gives 0.8, but only 0.4 reaches seekTo; 25 percent passes
        // through as 0.25.
        val scale = getScale()
        // 限制最大的弹幕 scale 值
        context.seekTo(if (scale > 0.4f) 0.4f else scale)

        // view.x and view.y include translation, so the rectangle follows the item's drawn
        // position within its parent.
        val visibleRect = Rect()
        val x = view.x.toInt()
        val y = view.y.toInt()
        visibleRect.set(x, y, x + view.width, y + view.height)
        listener?.onItemBound(data, visibleRect, anchorView)
    }

    fun refresh() {
        updateDisplay()
    }

    fun setVisible(visible: Boolean, danmaku: DanmakuModel?) {
        // visible is passed as force: true refreshes the wrapper immediately, while false posts
        // the refresh to the UI thread.
        updateDisplay(visible)
    }
    /**
     * 更新弹幕显示和大小
     */
    private fun updateDisplay(force: Boolean = true) {
        val scale = getScale()
        if (force) {
            playerWrapper.refresh()
        } else {
            // Even with zero delay the refresh is queued, so setMaxScale below runs before it.
            Utils.runOnUiThreadDelay({ playerWrapper.refresh() }, 0L)
        }
        playerWrapper.setMaxScale(scale)
    }

    fun setListener(listener: DanmakuClickListener?) {
        this.listener = listener
    }

    companion object {
    }
}
