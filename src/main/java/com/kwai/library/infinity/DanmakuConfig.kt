package com.kwai.library.infinity

import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import com.kwai.library.infinity.config.DanmakuGeneration
import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.library.infinity.ecs.component.filter.DanmakuDataFilter
import com.kwai.library.infinity.ecs.component.filter.DanmakuLayoutFilter

/**
 * 配置弹幕引擎
 *
 * @property retainerPolicy 缓存弹幕数据策略 [DanmakuRetainerPolicy]
 *
 * @property dataProductStepTimeMillis 弹幕数据缓存步长，每次生产 [dataProductStepTimeMillis] ms 的弹幕数据
 * @property preProductTimeMillis 提前生产数据时间，在到达弹幕生产节点前 [preProductTimeMillis]ms 请求数据
 *
 * @property screenPart 屏占比，取值[0, 1]
 * @property maxLines 屏幕最大行数，默认无限制
 * @property overLimitLines 同时在屏弹幕数超出这个值，则将不被加入绘制列表
 *
 * @property durationMs 弹幕默认显示持续时间
 * @property rollingDurationMs 弹幕滚动时间
 * @property scrollSpeedFactor 全局弹幕速度
 *
 * @property forceShowByOffsetThreshold 强成渲染阈值，当达到弹幕显示时间前的阈值时，如果还没有达到显示条件，则强制显示(默认不强制显示)
 * @property tryShowByOffsetThreshold 尝试渲染阈值，当达到时间前的阈指，如果达到显示条件(如行数、屏占比被满足条件)则显示(默认不尝试)
 *
 * @property tryShowByOffsetTimesLimit 尝试Show的次数上限(默认为没有次数上限)，超过这个次数会被丢弃不显示(过期)
 *
 * @property tryShowOffsetMs 每次尝试Show的偏移量，默认不操作
 *
 * @property textSizeScale 文字大小缩放比
 * @property verticalPadding 垂直padding
 * @property horizontalPadding 水平padding
 * @property alpha 文字透明度
 * @property typeface 弹幕文字 Typeface
 * @property density 弹幕密度
 * @property visibility 是否开启弹幕
 * @property allowOverlap 是否允许弹幕重叠
 * @property minDanmakuSpeedWidth 弹幕高速时的最小宽度
 * @property maxDanmakuSpeedWidth 弹幕低速时的最大宽度
 * @property danmakuHoldResetDuration 回看复位弹幕时间，小于0表示没有
 * @property danmakuHoldResetInterpolator 回看复位弹幕时间线性曲线
 * @property dataFilter 数据过滤器 [DanmakuDataFilter]
 * @property layoutFilter 布局过滤器，允许使用者自定义控制这个弹幕是否允许进入布局
 * @property interpolator 全局默认的弹幕插值器
 * @property enableObjectPool 是否开启对象复用，默认开启
 * @property enableDrawingCachePool 是否开启绘制缓存池，默认开启
 * @property forceUseDefaultDuration 是否强制使用默认的[DEFAULT_DURATION]作为弹幕滚动时长，默认不使用
 * @property enableLoop 是否允许循环播放
 * @property loopReckonAsSeekThreshold 将循环播放的时间差计入Seek的阈值，需开启[enableLoop]
 *
 */
data class DanmakuConfig(
  var retainerPolicy: Int = 1,

  internal var dataProductStepTimeMillis: Long = 200L,
  var preProductTimeMillis: Long = 200L,

  var screenPart: Float = 1.0f,
  var maxLines: Int = Integer.MAX_VALUE,
  var overLimitLines: Int = 0,

  internal var durationMs: Long = DEFAULT_DURATION,
  internal var rollingDurationMs: Long = durationMs,
  var scrollSpeedFactor: Float = 1.0f,

  var forceShowByOffsetThreshold: Long = Long.MAX_VALUE,
  var tryShowByOffsetThreshold: Long = Long.MAX_VALUE,
  var tryShowByOffsetTimesLimit: Int = 0,
  var tryShowOffsetMs: (DanmakuItem) -> Long = { _ -> 0 },

  var textSizeScale: Float = 1.0f,
  var verticalPadding: Int = 0,
  var horizontalPadding: Int = 0,
  var alpha: Float = 1F,
  var typeface: Typeface? = Typeface.DEFAULT_BOLD,
  var density: Int = DisplayMetrics.DENSITY_DEFAULT,
  var visibility: Boolean = true,
  var allowOverlap: Boolean = false,
  var minDanmakuSpeedWidth: Int = 0,
  var maxDanmakuSpeedWidth: Int = Integer.MAX_VALUE,
  var danmakuHoldResetDuration: Long = DEFAULT_DANMAKU_HOLD_RESET_DURATION,
  var danmakuHoldResetInterpolator: Interpolator = AccelerateDecelerateInterpolator(),
  var dataFilter: List<DanmakuDataFilter> = emptyList(),
  var layoutFilter: List<DanmakuLayoutFilter> = emptyList(),
  var interpolator: Interpolator? = null,
  var enableObjectPool: Boolean = true,
  var enableDrawingCachePool: Boolean = true,

  var forceUseDefaultDuration: Boolean = false,
  var enableLoop: Boolean = false,
  var loopReckonAsSeekThreshold: Long = 1000L
) {

  /**
   * 只供Engine实例初始化用，请不要修改
   */
  lateinit var generation: DanmakuGeneration

  // Reading any of these generation getters before the engine assigns `generation` throws
  // UninitializedPropertyAccessException. Because `generation` is declared in the class body,
  // data-class `copy()`, `equals` and `hashCode` ignore it, so a copied config starts with it
  // unset.
  val allGeneration: Int get() = generation.allGeneration

  val visibilityGeneration: Int get() = generation.visibilityGeneration

  val layoutGeneration: Int get() = generation.layoutGeneration

  val cacheGeneration: Int get() = generation.cacheGeneration

  val measureGeneration: Int get() = generation.measureGeneration

  val filterGeneration: Int get() = generation.filterGeneration

  val retainerGeneration: Int get() = generation.retainerGeneration

  val renderGeneration: Int get() = generation.renderGeneration

  internal val firstShownGeneration: Int get() = generation.firstShownGeneration

  internal val notShownGeneration: Int get() = generation.notShownGeneration

  /**
   * Bump the corresponding generation of [generation].
   */
  fun updateVisibility() {
    generation.updateVisibility()
  }

  // Like `updateVisibility`, each update method delegates to `generation` and needs it to be set
  // first.
  fun updateCache() {
    generation.updateCache()
  }

  fun updateFilter() {
    generation.updateFilter()
  }

  fun updateMeasure() {
    generation.updateMeasure()
  }

  fun updateLayout() {
    generation.updateLayout()
  }

  fun updateRetainer() {
    generation.updateRetainer()
  }

  fun updateRender() {
    generation.updateRender()
  }

  fun updateFirstShown() {
    generation.updateFirstShown()
  }

  fun updateNotShown() {
    generation.updateNotShown()
  }

  // The `var` members here are process-wide, not per config. Changing one affects every config and
  // engine instance.
  companion object {

    /**
     * 50 * 1024 * 1024 = 52,428,800, which is 50 MiB when counted in bytes.
     */
    var CACHE_POOL_MAX_MEMORY_SIZE = 50 * 1024 * 1024

    /**
     * This is 3.8 s. `rollingDurationMs` defaults to `durationMs`, not to this constant, so
     * passing only `durationMs` changes both.
     */
    const val DEFAULT_DURATION = 3800L

    var DATA_PARTITION_TIME_MS = 1000

    /**
     * A negative value means no hold reset by default, following the `danmakuHoldResetDuration`
     * rule that values below 0 mean none.
     */
    const val DEFAULT_DANMAKU_HOLD_RESET_DURATION = -1L
  }
}
