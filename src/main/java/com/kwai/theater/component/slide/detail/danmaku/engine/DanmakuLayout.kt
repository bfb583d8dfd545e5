/*
 * A FrameLayout that hosts danmaku drawing and reports orientation changes. On each configuration
 * change it calls onVisibilityChanged(true) on every registered DanmakuSwitchCallback for
 * landscape, and onVisibilityChanged(false) for portrait. Any other orientation value, or a null
 * configuration, notifies no one. onMeasure adds nothing to FrameLayout's own measurement.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.common.collect.Sets

class DanmakuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Callers register callbacks by adding them to this collection directly, and each one is
     * notified on every landscape or portrait change.
     */
    var danmakuOrientationListeners = Sets.e<DanmakuSwitchCallback>()

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // 如果需要在横竖屏切换的时候，将View进行调整可以添加在该出
        super.onConfigurationChanged(newConfig)
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            for (danmakuOrientationListener in danmakuOrientationListeners) {
                danmakuOrientationListener.onVisibilityChanged(true)
            }
        } else if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            for (danmakuOrientationListener in danmakuOrientationListeners) {
                danmakuOrientationListener.onVisibilityChanged(false)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    companion object
}
