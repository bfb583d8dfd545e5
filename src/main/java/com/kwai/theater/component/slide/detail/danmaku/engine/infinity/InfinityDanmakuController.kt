/*
 * Adapts the DanmakuView interface onto an InfinityDanmakuPlayerWrapper. Nearly every override
 * forwards its argument to one wrapper setter, and the controller holds only the container view
 * and two floats. setDensity and setAlpha share those floats, so whichever is called last
 * recomputes the density sent to the wrapper as scale divided by baseScale.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.view.ViewGroup
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuEnvironment
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuView
import com.kwai.theater.component.slide.detail.danmaku.model.DanmuScaleTextSizeInfo
import io.reactivex.disposables.CompositeDisposable

class InfinityDanmakuController(
    danmakuPlayer: InfinityDanmakuPlayerWrapper,
    dmc: DanmakuEnvironment,
    mDanmakuViewContainer: ViewGroup
) : DanmakuView {

    private val playerWrapper = danmakuPlayer
    private val container = mDanmakuViewContainer
    /**
     * Numerator of the density ratio; setDensity replaces it.
     */
    private var scale = 1.8421053f
    private var baseScale = 1.0f

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun setDanmakuVisible(visible: Boolean) {
        disposables.dispose()
    }

    override fun setMaxLines(maxLines: Int) {
        playerWrapper.setMaxLines(maxLines)
    }

    override fun seekTo(time: Long) {
        playerWrapper.setDurationMs(time)
    }

    override fun setFilterKeywords(vararg ids: String) {
        playerWrapper.filterByTextIds(*ids)
    }

    override fun setTextSize(scale: Float) {
        playerWrapper.setTextScale(scale)
    }

    override fun setOutlineEnabled(enabled: Boolean) {
        playerWrapper.setClipEnabled(enabled)
    }

    override fun setSpeedScale(scale: Float) {
        playerWrapper.setSpeed(scale)
    }

    override fun setLineSpacing(padding: Int) {
        playerWrapper.setPadding(padding)
    }

    override fun setAlpha(alpha: Float) {
        // The divisor is stored before the density is recomputed, so a scale of 2.0 with alpha 0.5
        // sends a density of 4.0 to the wrapper.
        baseScale = alpha
        playerWrapper.setDensity(scale / baseScale)
    }

    override fun setMaxCount(maxCount: Int) {
        playerWrapper.setLineSpacing(maxCount)
    }

    override fun getDanmakuViewContainer(): ViewGroup {
        return container
    }

    fun init() {
    }

    override fun applyScaleTextSize(info: DanmuScaleTextSizeInfo, force: Boolean) {
        super.applyScaleTextSize(info, force)
    }

    companion object {
    }

    override fun setDensity(scale: Float) {
        this.scale = scale
        // Goes through setAlpha with the current divisor so the new scale takes effect; for
        // example, setDensity(3.0) with baseScale 1.0 sends 3.0.
        setAlpha(baseScale)
    }

    init {
        // Runs after the property initializers above, because Kotlin executes initializers and
        // init blocks in declaration order.
        init()
    }
}
