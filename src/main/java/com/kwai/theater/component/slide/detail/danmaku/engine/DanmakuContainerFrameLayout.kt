/*
 * A frame layout that hosts danmaku views and turns configuration changes into orientation
 * callbacks: each listener in danmakuOrientationListeners gets true on landscape and false on
 * portrait.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.common.collect.Sets

class DanmakuContainerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "DanmakuContainerFrameLayout"
        private const val MAX_CATCH_MEASURE_EXCEPTION_COUNT = 3
    }

    private var catchMeasureExceptionCount = 0
    /**
     * The whole set is replaced by assignment rather than added to, and it is read anew on every
     * configuration change, so a new set takes effect at the next change.
     */
    var danmakuOrientationListeners: Set<DanmakuOrientationListener> = Sets.e()

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null newConfig makes the ?. comparison unequal to both constants, so it notifies no
        // listener, as does any orientation other than landscape or portrait.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            danmakuOrientationListeners.forEach {
                it.onOrientationChange(true)
            }
        } else if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            danmakuOrientationListeners.forEach {
                it.onOrientationChange(false)
            }
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
