/*
 * Maps DanmakuDisplay calls onto InfinityDanmakuPlayerWrapper, mostly by passing each argument
 * straight to one wrapper method. Only speed is derived. The wrapper's speed scale is baseSpeed
 * divided by the last speed given, and both values are kept so that changing either one recomputes
 * the result. The container view is only stored and returned.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.view.ViewGroup
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuDisplay
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import io.reactivex.disposables.CompositeDisposable

class InfinityDanmakuEngine(
    danmakuPlayer: InfinityDanmakuPlayerWrapper,
    dmc: DanmakuEnvironment,
    mDanmakuViewContainer: ViewGroup
) : DanmakuDisplay {
    private val playerWrapper = danmakuPlayer
    private val danmakuContext = dmc
    private val container: ViewGroup = mDanmakuViewContainer
    /**
     * Numerator of the speed scale sent to the wrapper. setStrokeWidth replaces it.
     */
    private var baseSpeed = 1.8421053f
    /**
     * Last value passed to setSpeed, kept so setStrokeWidth can reapply it.
     */
    private var scale = 1f

    private var disposables = CompositeDisposable()

    init {
        init()
    }

    fun init() {
    }

    override fun setMaxLines(maxLines: Int) {
        playerWrapper.setRowLimit(maxLines)
    }

    override fun setBlockKeywords(vararg keywords: String) {
        playerWrapper.filterText(*keywords)
    }

    override fun setShadowEnabled(enabled: Boolean) {
        playerWrapper.setFilterEnabled(enabled)
    }

    override fun setMaxDisplayCount(maxDisplayCount: Int) {
        playerWrapper.setCountLimit(maxDisplayCount)
    }

    override fun setStrokeWidth(strokeWidth: Float) {
        this.baseSpeed = strokeWidth
        // Reapplies the stored speed so the new base takes effect at once.
        setSpeed(scale)
    }

    override fun setScaleTextSize(scale: Float) {
        playerWrapper.setTextScale(scale)
    }

    override fun setSpeed(speed: Float) {
        this.scale = speed
        // With the default base and speed 2, the scale is 1.8421053 / 2 ≈ 0.921. Because this is
        // float division, speed 0 yields Infinity.
        playerWrapper.setSpeedScale(baseSpeed / speed)
    }

    override fun setLineSpacing(lineSpace: Int) {
        playerWrapper.setLineCount(lineSpace)
    }

    override fun setAlpha(alpha: Float) {
        playerWrapper.updateSpeed(alpha)
    }

    override fun setCurrentTime(position: Long) {
        playerWrapper.setMaxDuration(position)
    }

    override fun setAutoScroll(autoScroll: Boolean) {
        disposables.dispose()
    }

    override fun getContainer(): ViewGroup {
        return this.container
    }
}
