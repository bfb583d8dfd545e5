/*
 * Collects danmaku display settings in a mutable DanmakuConfig and passes them to the
 * DanmakuPlayer only when commit is called. Each setter returns the helper, so calls can be
 * chained. Most setters compare the new value with the current one and mark the helper dirty only
 * on a real change. The filter, threshold and offset setters mark it dirty every time. Call the
 * setters first and commit afterwards, because the player gets nothing until then.
 */
package com.kuaishou.akdanmaku.library.config

import android.graphics.Typeface
import android.view.animation.Interpolator
import com.kuaishou.akdanmaku.library.DanmakuConfig
import com.kuaishou.akdanmaku.library.data.DanmakuItem
import com.kuaishou.akdanmaku.library.ecs.component.filter.DanmakuDataFilter
import com.kuaishou.akdanmaku.library.ecs.component.filter.DanmakuLayoutFilter
import com.kuaishou.akdanmaku.library.ui.DanmakuPlayer

class AkDanmakuConfigHelper internal constructor(private val danmakuPlayer: DanmakuPlayer) {
    /**
     * The generation is read once from the engine context and put back on every copy that commit
     * makes.
     */
    private val generation: AkDanmakuGeneration = danmakuPlayer.engine.context.akDanmakuGeneration
    private var config: DanmakuConfig = DanmakuConfig()
        .apply { generation = this@AkDanmakuConfigHelper.generation }

    private val throwableCallback = danmakuPlayer.danmakuThrowableCallBack

    /**
     * Starts true, so the first commit pushes the default config even if no setter was called.
     */
    private var needUpdate = true
    /**
     * Uses != (equals), so setting durationMs 5000 over an existing 5000 skips func and leaves
     * needUpdate as it was.
     */
    private fun <T> checkNeedUpdate(currentData: T, updateData: T, func: () -> Unit) {
        if (currentData != updateData) {
            func()
            needUpdate = true
        }
    }

    fun commit() {
        if (needUpdate) {
            // Hand the current config to the player and keep editing a fresh copy
            danmakuPlayer.updateConfig(config)
            try {
                config = config.copy()
            } catch (e: NullPointerException) {
                throwableCallback?.onCallBack("KEY_CONFIG_COPY", config.toString(), Thread.currentThread().name)
            }
            // Set after the copy so the copy carries the helper's generation.
            config.generation = generation
            needUpdate = false
        }
    }

    /**
     * Returns the object currently being edited; changes made on it directly do not set
     * needUpdate.
     */
    fun getDanmakuConfig(): DanmakuConfig = config

    /**
     * Sets no needUpdate, so a new interpolator reaches the player only when some other change
     * triggers a commit.
     */
    fun setInterpolator(interpolator: Interpolator?) = this.apply {
        config.interpolator = interpolator
    }

    internal fun setDuration(durationMs: Long) = this.apply {
        checkNeedUpdate(config.durationMs, durationMs) {
            config.durationMs = durationMs
        }
    }

    fun setRetainerPolicy(policy: Int) = this.apply {
        checkNeedUpdate(config.retainerPolicy, policy) {
            config.retainerPolicy = policy
        }
    }

    fun setPreCacheTimeMs(preCacheTimeMs: Long) = this.apply {
        checkNeedUpdate(config.preCacheTimeMs, preCacheTimeMs) {
            config.preCacheTimeMs = preCacheTimeMs
        }
    }

    /**
     * screenPart and maxLines cancel each other. Choosing a screen fraction raises maxLines to
     * Int.MAX_VALUE, and setMaxLines resets screenPart to 1f.
     */
    fun setScreenPart(screenPart: Float) = this.apply {
        checkNeedUpdate(config.screenPart, screenPart) {
            config.maxLines = Int.MAX_VALUE
            config.screenPart = screenPart
        }
    }

    fun setMaxLines(maxLines: Int) = this.apply {
        checkNeedUpdate(config.maxLines, maxLines) {
            config.maxLines = maxLines
            config.screenPart = 1f
        }
    }

    fun setOverLimitLines(overLimitLines: Int) = this.apply {
        checkNeedUpdate(config.overLimitLines, overLimitLines) {
            config.overLimitLines = overLimitLines
        }
    }

    /**
     * Also calls the player right away, before any commit, so it can react to the changed speed
     * factor.
     */
    fun setScrollSpeedFactor(factor: Float) = this.apply {
        checkNeedUpdate(config.scrollSpeedFactor, factor) {
            config.scrollSpeedFactor = factor
            danmakuPlayer.updateDurationMsChanged()
        }
    }

    /**
     * Scales the default duration by the current factor, so 8000 ms at factor 1.5 gives 12000. The
     * comparison uses the scaled value, so the factor already in config decides the result.
     */
    internal fun setRollingDurationMs(defaultDuration: Long) = this.apply {
        val resultDuration = (defaultDuration * config.scrollSpeedFactor).toLong()
        checkNeedUpdate(config.rollingDurationMs, resultDuration) {
            config.rollingDurationMs = resultDuration
        }
    }

    fun setForceUseDefaultDuration(force: Boolean) = this.apply {
        checkNeedUpdate(config.forceUseDefaultDuration, force) {
            config.forceUseDefaultDuration = force
        }
    }

    /**
     * Like the other offset setters below, this marks the helper dirty even when the value is the
     * same.
     */
    fun setForceShowByOffsetThreshold(forceShowByOffsetThreshold: Long) = this.apply {
        config.forceShowByOffsetThreshold = forceShowByOffsetThreshold
        needUpdate = true
    }

    fun setTryShowByOffsetThreshold(tryShowByOffsetThreshold: Long) = this.apply {
        config.tryShowByOffsetThreshold = tryShowByOffsetThreshold
        needUpdate = true
    }

    fun setTryShowByOffsetTimesLimit(tryShowByOffsetTimesLimit: Int) = this.apply {
        config.tryShowByOffsetTimesLimit = tryShowByOffsetTimesLimit
        needUpdate = true
    }

    /**
     * A function cannot be compared for a real change, so assigning it always marks the helper
     * dirty.
     */
    fun setTryShowOffsetMs(func: (DanmakuItem) -> Long) = this.apply {
        config.tryShowOffsetMs = func
        needUpdate = true
    }

    fun setTextSizeScale(textSizeScale: Float) = this.apply {
        checkNeedUpdate(config.textSizeScale, textSizeScale) {
            config.textSizeScale = textSizeScale
        }
    }

    fun setVerticalPadding(verticalPadding: Int) = this.apply {
        checkNeedUpdate(config.verticalPadding, verticalPadding) {
            config.verticalPadding = verticalPadding
        }
    }

    fun setHorizontalPadding(horizontalPadding: Int) = this.apply {
        checkNeedUpdate(config.horizontalPadding, horizontalPadding) {
            config.horizontalPadding = horizontalPadding
        }
    }

    fun setAlpha(alpha: Float) = this.apply {
        checkNeedUpdate(config.alpha, alpha) {
            config.alpha = alpha
        }
    }

    fun setTypeface(typeface: Typeface) = this.apply {
        checkNeedUpdate(config.typeface, typeface) {
            config.typeface = typeface
        }
    }

    fun setVisibility(visibility: Boolean) = this.apply {
        checkNeedUpdate(config.visibility, visibility) {
            config.visibility = visibility
        }
    }

    /**
     * An inverted pair, such as min 300 with max 200, is ignored and both widths stay as they
     * were. Each bound is compared on its own, so changing just one of them is enough to mark the
     * helper dirty.
     */
    fun setMinMaxSpeedDanmakuWidth(minDanmakuSpeedWidth: Int, maxDanmakuSpeedWidth: Int) = this.apply {
        if (minDanmakuSpeedWidth > maxDanmakuSpeedWidth) {
            return@apply
        }
        checkNeedUpdate(config.minDanmakuSpeedWidth, minDanmakuSpeedWidth) {
            config.minDanmakuSpeedWidth = minDanmakuSpeedWidth
        }
        checkNeedUpdate(config.maxDanmakuSpeedWidth, maxDanmakuSpeedWidth) {
            config.maxDanmakuSpeedWidth = maxDanmakuSpeedWidth
        }
    }

    fun setAllowOverlap(allowOverlap: Boolean) = this.apply {
        checkNeedUpdate(config.allowOverlap, allowOverlap) {
            config.allowOverlap = allowOverlap
        }
    }

    /**
     * The list is not compared with the current one, so every call forces the next commit to push
     * the config.
     */
    fun setDataFilter(dataFilter: List<DanmakuDataFilter>) = this.apply {
        config.dataFilter = dataFilter
        needUpdate = true
    }

    fun setLayoutFilter(layoutFilter: List<DanmakuLayoutFilter>) = this.apply {
        config.layoutFilter = layoutFilter
        needUpdate = true
    }

    fun setHoldResetDuration(durationMs: Long) = this.apply {
        checkNeedUpdate(config.danmakuHoldResetDuration, durationMs) {
            config.danmakuHoldResetDuration = durationMs
        }
    }

    fun setHoldResetInterpolator(interpolator: Interpolator) = this.apply {
        checkNeedUpdate(config.danmakuHoldResetInterpolator, interpolator) {
            config.danmakuHoldResetInterpolator = interpolator
        }
    }

    // 通过 updateFilter 更新Filter中的内容，绕开 setDataFilter()
    fun updateFilter() = this.apply {
        // Rebuilds filter state inside the config without swapping the lists, and still marks the
        // helper dirty so commit sends it on.
        config.updateFilter()
        needUpdate = true
    }

    fun setEnableObjectPool(enable: Boolean) = this.apply {
        checkNeedUpdate(config.enableObjectPool, enable) {
            config.enableObjectPool = enable
        }
    }

    fun setEnableDrawingCachePool(enable: Boolean) = this.apply {
        checkNeedUpdate(config.enableDrawingCachePool, enable) {
            config.enableDrawingCachePool = enable
        }
    }
}
