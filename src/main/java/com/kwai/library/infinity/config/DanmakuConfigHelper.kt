/*
 * Collects danmaku display settings in one pending DanmakuConfig and pushes them to DanmakuPlayer
 * in batches. Chainable setters write into the pending config, and most of them raise a dirty flag
 * only when the new value differs from the stored one. commit() hands the config to the player
 * only if the flag is set. It then swaps in a copy, so later edits go to a fresh object rather
 * than the one the player was given. Callers are expected to chain setters and end with commit().
 */
package com.kwai.library.infinity.config

import android.graphics.Typeface
import android.view.animation.Interpolator
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuPlayer
import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.library.infinity.ecs.component.filter.DanmakuDataFilter
import com.kwai.library.infinity.ecs.component.filter.DanmakuLayoutFilter

/**
 * @description:
 * 弹幕配置，且配置弹幕数据的展示一系列状态
 */
class DanmakuConfigHelper(private val danmakuPlayer: DanmakuPlayer) {
    /**
     * The pending config that setters write into. commit() replaces it with a copy after each
     * push.
     */
    private var config = DanmakuConfig()
    /**
     * The generation object is taken once from the player's context and bound again to every
     * config this helper creates, including copies made in commit().
     */
    private val generation: DanmakuGeneration = danmakuPlayer.danmakuContext.danmakuGeneration
    /**
     * This starts as true so that the first commit() always sends the initial config, even if no
     * setter has changed anything yet.
     */
    private var needUpdate = true


    init {
        config.generation = generation //给config绑定版本号
    }

    /**
     * This returns the live pending object. Fields changed directly on it do not raise needUpdate,
     * so they only reach the player with a later commit that something else has marked dirty.
     */
    fun getDanmakuConfig(): DanmakuConfig {
        return config
    }

    // The player's settings in property form: each assignment goes through the setter of the same
    // name, so like them it reaches the player with the next commit.

    var enableLoopDanmaku: Boolean
        get() = config.enableLoop
        set(value) {
            setEnableLoopDanmaku(value)
        }

    /**
     * Assigning this property always marks the config dirty, even when the same list is assigned
     * again, because setDataFilter does no comparison.
     */
    var dataFilter: List<DanmakuDataFilter>
        get() = config.dataFilter
        set(value) {
            setDataFilter(value)
        }

    var forceShowByOffsetThreshold: Long
        get() = config.forceShowByOffsetThreshold
        set(value) {
            setForceShowByOffsetThreshold(value)
        }

    var tryShowByOffsetThreshold: Long
        get() = config.tryShowByOffsetThreshold
        set(value) {
            setTryShowByOffsetThreshold(value)
        }

    var tryShowByOffsetTimesLimit: Int
        get() = config.tryShowByOffsetTimesLimit
        set(value) {
            setTryShowByOffsetTimesLimit(value)
        }

    var tryShowOffsetMs: (DanmakuItem) -> Long
        get() = config.tryShowOffsetMs
        set(value) {
            setTryShowOffsetMs(value)
        }

    var enableDrawingCachePool: Boolean
        get() = config.enableDrawingCachePool
        set(value) {
            setEnableDrawingCachePool(value)
        }

    var enableObjectPool: Boolean
        get() = config.enableObjectPool
        set(value) {
            setEnableObjectPool(value)
        }

    var loopReckonAsSeekThreshold: Long
        get() = config.loopReckonAsSeekThreshold
        set(value) {
            setLoopReckonAsSeekThreshold(value)
        }

    /**
     * The values are compared with equals. For example, setAlpha(0.5f) when alpha is already 0.5f
     * neither writes nor marks dirty. The lambda writes the field, and needUpdate is set only
     * after it runs.
     */
    private fun <T> checkNeedUpdate(currentData: T, updateData: T, func: () -> Unit) {
        if (currentData != updateData) {
            func()
            needUpdate = true
        }
    }

    /**
     * 做了个优化，只有数据变更了，才给Player发消息
     */
    fun commit() {
        // When nothing has changed since the last push, the player is not called and the config
        // object is not replaced.
        if (needUpdate) {
            danmakuPlayer.updateConfig(config)
            try {
                // The reference moves to a copy so that setters called after this push do not
                // write into the object the player just received. If copy throws
                // NullPointerException, the error is reported and config keeps pointing at that
                // same object.
                config = config.copy()
            } catch (e: NullPointerException) {
                // copy 出现 NPE 时直接上报错误日志
                danmakuPlayer.danmakuContext.logger.reportError(
                    "KEY_CONFIG_COPY",
                    config.toString(),
                    e,
                    Thread.currentThread().name
                )
            }
            // The generation is rebound on whichever object config now refers to, whether that is
            // the copy or the original after a failed copy.
            config.generation = generation
            needUpdate = false
        }
    }


    /**
     * 设置弹幕数据展示的参数，作用在于所有弹幕数据上
     */
    fun setVisibility(visibility: Boolean): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.visibility, visibility) {
            config.visibility = visibility
        }
    }

    fun setInterpolator(interpolator: Interpolator?): DanmakuConfigHelper = this.apply {
        config.interpolator = interpolator
    }

    fun setRetainerPolicy(policy: Int): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.retainerPolicy, policy) {
            config.retainerPolicy = policy
        }
    }


    /**
     * 设置重置弹幕的插值器
     */
    fun setHoldResetInterpolator(interpolator: Interpolator): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.danmakuHoldResetInterpolator, interpolator) {
            config.danmakuHoldResetInterpolator = interpolator
        }
    }


    /**
     * Only this module can call this setter. It stores the duration unchanged, unlike
     * setRollingDurationMs, which scales its input.
     */
    internal fun setDuration(durationMs: Long): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.durationMs, durationMs) {
            config.durationMs = durationMs
        }
    }


    internal fun setRollingDurationMs(defaultDuration: Long): DanmakuConfigHelper = this.apply {
        // The stored value is scaled by the current speed factor and truncated to a Long. For
        // example, 8000 with a factor of 1.5f becomes 12000, and 8000 with 0.75f becomes 6000. A
        // later change of factor does not rescale the stored value until this method is called
        // again.
        val resultDuration = (defaultDuration * config.scrollSpeedFactor).toLong()
        checkNeedUpdate(config.rollingDurationMs, resultDuration) {
            config.rollingDurationMs = resultDuration
        }
    }

    /**
     * maxLines and screenPart exclude each other. Setting maxLines resets screenPart to 1.0f. If
     * screenPart was 0.5f, setMaxLines(3) leaves it at 1.0f, and a following setScreenPart(1.0f)
     * then does nothing because screenPart already equals 1.0f.
     */
    fun setMaxLines(maxLines: Int): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.maxLines, maxLines) {
            config.maxLines = maxLines
            config.screenPart = 1.0f
        }
    }

    fun setScreenPart(screenPart: Float): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.screenPart, screenPart) {
            // maxLines is lifted to Int.MAX_VALUE, so only the screen fraction limits the number
            // of lines. The change check looks only at screenPart, never at maxLines.
            config.maxLines = Int.MAX_VALUE
            config.screenPart = screenPart
        }
    }

    fun setOverLimitLines(overLimitLines: Int): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.overLimitLines, overLimitLines) {
            config.overLimitLines = overLimitLines
        }
    }

    fun setDataProductStep(stepTimeMillis: Long): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.dataProductStepTimeMillis, stepTimeMillis) {
            config.dataProductStepTimeMillis = stepTimeMillis
        }
    }

    /**
     * 设置强制使用默认的时长
     */
    fun setForceUseDefaultDuration(force: Boolean): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.forceUseDefaultDuration, force) {
            config.forceUseDefaultDuration = force
        }
    }

    fun setEnableObjectPool(enable: Boolean): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.enableObjectPool, enable) {
            config.enableObjectPool = enable
        }
    }

    fun setEnableDrawingCachePool(enable: Boolean): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.enableDrawingCachePool, enable) {
            config.enableDrawingCachePool = enable
        }
    }

    fun setEnableLoopDanmaku(enable: Boolean): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.enableLoop, enable) {
            config.enableLoop = enable
        }
    }

    fun setLoopReckonAsSeekThreshold(threshold: Long): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.loopReckonAsSeekThreshold, threshold) {
            config.loopReckonAsSeekThreshold = threshold
        }
    }

    fun setForceShowByOffsetThreshold(forceShowByOffsetThreshold: Long): DanmakuConfigHelper =
        this.apply {
            // This setter and the ones below it that hold thresholds, lambdas or filter lists
            // write the value and mark dirty without comparing it to the old one, so repeating the
            // same value still causes a push on commit.
            config.forceShowByOffsetThreshold = forceShowByOffsetThreshold
            needUpdate = true
        }

    fun setTryShowByOffsetThreshold(tryShowByOffsetThreshold: Long): DanmakuConfigHelper =
        this.apply {
            config.tryShowByOffsetThreshold = tryShowByOffsetThreshold
            needUpdate = true
        }


    fun setTryShowByOffsetTimesLimit(tryShowByOffsetTimesLimit: Int): DanmakuConfigHelper =
        this.apply {
            config.tryShowByOffsetTimesLimit = tryShowByOffsetTimesLimit
            needUpdate = true
        }

    fun setTryShowOffsetMs(func: (DanmakuItem) -> Long): DanmakuConfigHelper =
        this.apply {
            config.tryShowOffsetMs = func
            needUpdate = true
        }


    fun setDataFilter(dataFilter: List<DanmakuDataFilter>): DanmakuConfigHelper =
        this.apply {
            config.dataFilter = dataFilter
            needUpdate = true
        }


    /**
     * 更新filter让filter生效
     */
    fun updateFilter(): DanmakuConfigHelper = this.apply {
        // The filters are refreshed in place and the config is always marked dirty, so the next
        // commit sends it even if the filter lists are unchanged.
        config.updateFilter()
        needUpdate = true
    }


    fun setLayoutFilter(layoutFilter: List<DanmakuLayoutFilter>): DanmakuConfigHelper =
        this.apply {
            config.layoutFilter = layoutFilter
            needUpdate = true
        }


    fun setScrollSpeedFactor(factor: Float): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.scrollSpeedFactor, factor) {
            config.scrollSpeedFactor = factor
            // The factor is stored before the player is notified, so anything the player reads
            // from this config during that call sees the new factor. The notification happens only
            // when the factor actually changes.
            danmakuPlayer.updateDurationMsChanged()
        }
    }

    fun setHoldResetDuration(durationMs: Long): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.danmakuHoldResetDuration, durationMs) {
            config.danmakuHoldResetDuration = durationMs
        }
    }

    fun setHorizontalPadding(horizontalPadding: Int): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.horizontalPadding, horizontalPadding) {
            config.horizontalPadding = horizontalPadding
        }
    }

    fun setTextSizeScale(textSizeScale: Float): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.textSizeScale, textSizeScale) {
            config.textSizeScale = textSizeScale
        }
    }

    fun setVerticalPadding(verticalPadding: Int): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.verticalPadding, verticalPadding) {
            config.verticalPadding = verticalPadding
        }
    }

    fun setAlpha(alpha: Float): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.alpha, alpha) {
            config.alpha = alpha
        }
    }

    fun setTypeface(typeface: Typeface): DanmakuConfigHelper = this.apply {
        // Typefaces are compared with Typeface.equals, and only a different typeface marks the
        // config dirty.
        checkNeedUpdate(config.typeface, typeface) {
            config.typeface = typeface
        }
    }

    fun setAllowOverlap(allowOverlap: Boolean): DanmakuConfigHelper = this.apply {
        checkNeedUpdate(config.allowOverlap, allowOverlap) {
            config.allowOverlap = allowOverlap
        }
    }

    fun setMinMaxSpeedDanmakuWidth(
        minDanmakuSpeedWidth: Int,
        maxDanmakuSpeedWidth: Int
    ): DanmakuConfigHelper = this.apply {
        // When the minimum is greater than the maximum, the call changes nothing and still returns
        // this. Equal values are accepted. Each bound is compared and marked separately, so
        // changing only one of them still marks the config dirty.
        if (minDanmakuSpeedWidth > maxDanmakuSpeedWidth) return@apply
        checkNeedUpdate(config.minDanmakuSpeedWidth, minDanmakuSpeedWidth) {
            config.minDanmakuSpeedWidth = minDanmakuSpeedWidth
        }
        checkNeedUpdate(config.maxDanmakuSpeedWidth, maxDanmakuSpeedWidth) {
            config.maxDanmakuSpeedWidth = maxDanmakuSpeedWidth
        }
    }
}
