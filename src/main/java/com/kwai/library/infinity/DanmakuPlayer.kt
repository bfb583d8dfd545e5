package com.kwai.library.infinity

import com.kwai.library.infinity.collection.TreeList
import com.kwai.library.infinity.config.DanmakuConfigHelper
import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.library.infinity.ecs.DanmakuContext
import com.kwai.library.infinity.ext.binarySearchAtLeast
import com.kwai.library.infinity.render.RenderResult
import com.kwai.library.infinity.render.delegate.DanmakuItemContext
import com.kwai.library.infinity.render.delegate.DanmakuItemViewDelegateState
import com.kwai.library.infinity.render.delegate.DanmakuItemViewDelegateWrapper
import com.kwai.library.infinity.ui.DanmakuInformation
import com.kwai.library.infinity.ui.DanmakuListener
import com.kwai.library.infinity.utils.DanmakuLayoutBarrier
import com.kwai.library.infinity.utils.MeasureResult
import kotlin.math.max

/**
 * Plays the items against its clock in a [DanmakuView]: each frame of the view, the action thread
 * takes the items whose time has come, binds and measures their views, lays them on free lines
 * (rolling items from the right edge, fixed ones centred from the top or the bottom) and hands the
 * frame's items to the renderer on the main thread; items whose time is over are detached and
 * their views recycled. An item that finds no free line is dropped, unless it is forced (laid on
 * the line that frees first; an item forced by offset once its retries have moved it by the
 * config's force threshold) or may be retried later by the config's offset.
 */
class DanmakuPlayer(val danmakuContext: DanmakuContext) : DanmakuView.FrameCallback {

  val danmakuConfigHelper: DanmakuConfigHelper

  private val lock = Any()
  private val items = TreeList<DanmakuItem>()
  private val showing = ArrayList<DanmakuItem>()
  private val lineItems = HashMap<Int, DanmakuItem>()

  @Volatile
  private var listener: DanmakuListener<DanmakuItemData>? = null
  @Volatile
  private var barrier: DanmakuLayoutBarrier? = null
  @Volatile
  private var paused = true
  @Volatile
  private var destroyed = false
  @Volatile
  private var frameScheduled = false
  @Volatile
  private var refreshFrames = 0

  private var heldItem: DanmakuItem? = null
  private var heldElapsed = 0L
  private var lineHeight = 0
  private var frameGeneration = 0
  private var view: DanmakuView? = null

  private val timer get() = danmakuContext.timer
  private val config get() = danmakuContext.config

  init {
    danmakuContext.player = this
    danmakuConfigHelper = DanmakuConfigHelper(this)
  }

  val currentTimeMs: Long
    get() = timer.currentTimeMillis

  // ------------- View and play --------------

  fun bindView(view: DanmakuView) {
    this.view = view
    danmakuContext.danmakuView = view
    danmakuContext.displayer.width = view.width
    danmakuContext.displayer.height = view.height
    view.setLogger(danmakuContext.logger)
    view.setFrameCallback(this)
    view.setRelayoutNotifier(object : DanmakuView.RelayoutNotifier {
      override fun notifyRelayout(width: Int, height: Int) {
        danmakuContext.displayer.width = width
        danmakuContext.displayer.height = height
      }
    })
  }

  fun start() {
    if (destroyed) return
    paused = false
    timer.start()
    view?.start()
  }

  fun resume() = start()

  fun pause() {
    paused = true
    timer.pause()
    view?.stop()
  }

  fun danmakuIsPause(): Boolean = paused

  /**
   * Moves the clock to [timeMs] and lays the items out again from there; [play] starts or pauses
   * the clock.
   */
  @JvmOverloads
  fun seekTo(timeMs: Long, play: Boolean = !paused, clearViewCache: Boolean = false) {
    timer.seekTo(timeMs)
    danmakuContext.actionThreadWorker.auto {
      synchronized(lock) { items.forEach { it.resetLayout() } }
      clearShowing { if (clearViewCache) danmakuContext.itemViewRecycler.clear() }
    }
    if (play) start() else {
      pause()
      refresh()
    }
  }

  /**
   * Follows the host player's time. With the config's [DanmakuConfig.enableLoop], a gap of at
   * least its loop threshold (a seek or a loop of the video) is a seek, so the items play again;
   * otherwise the sync only sets the clock: items whose time is then still to come leave the
   * screen, and items already shown are not shown again.
   */
  fun syncProgress(timeMs: Long) {
    val cfg = config
    if (cfg.enableLoop && Math.abs(timeMs - timer.currentTimeMillis) >= cfg.loopReckonAsSeekThreshold) {
      seekTo(timeMs, !paused)
    } else {
      timer.seekTo(timeMs)
    }
  }

  fun updatePlaySpeed(speed: Float) {
    timer.setSpeed(speed)
  }

  fun updateConfig(config: DanmakuConfig) {
    danmakuContext.config = config
    refresh()
  }

  /** The rolling duration follows the default duration and the speed factor. */
  fun updateDurationMsChanged() {
    danmakuConfigHelper.setRollingDurationMs(danmakuConfigHelper.getDanmakuConfig().durationMs)
  }

  fun setDanmakuLayoutBarrier(barrier: DanmakuLayoutBarrier?) {
    this.barrier = barrier
  }

  /** Holds [item] where it is (drawn on top) until another item or none is held. */
  fun hold(item: DanmakuItem?) {
    danmakuContext.actionThreadWorker.auto {
      heldItem?.isHolding = false
      heldItem = item
      item?.let {
        it.isHolding = true
        heldElapsed = timer.currentTimeMillis - it.timePosition
      }
    }
  }

  fun clearHold() = hold(null)

  // ------------- Data --------------

  fun obtainItem(data: DanmakuItemData): DanmakuItem = DanmakuItem(data, timer)

  fun addItem(item: DanmakuItem) {
    synchronized(lock) { items.add(item) }
  }

  fun addItems(items: List<DanmakuItem>) {
    synchronized(lock) { items.forEach { this.items.add(it) } }
  }

  fun find(id: Long): List<DanmakuItem>? = synchronized(lock) { items.filter { it.data.danmakuId == id } }

  /** The items whose time lies from [startTimeMills] to [endTimeMills]. */
  fun sub(startTimeMills: Long, endTimeMills: Long): List<DanmakuItem>? = synchronized(lock) {
    items.filter { it.data.position in startTimeMills..endTimeMills }
  }

  fun setListener(listener: DanmakuListener<DanmakuItemData>?) {
    this.listener = listener
  }

  fun clearData() {
    synchronized(lock) { items.clear() }
    danmakuContext.actionThreadWorker.auto { clearShowing() }
  }

  /** Takes the shown items off the lines; their views are released on the main thread, then [onMain] runs. */
  private fun clearShowing(onMain: () -> Unit = {}) {
    val views = takeViews(showing)
    showing.clear()
    lineItems.clear()
    danmakuContext.mainThreadWorker.auto {
      releaseViews(views)
      onMain()
    }
  }

  fun releaseAndDestroy() {
    clearData()
    destroyed = true
    pause()
    danmakuContext.actionThreadWorker.auto {
      danmakuContext.mainThreadWorker.clear()
      danmakuContext.actionThreadWorker.clear()
    }
    view?.reset()
  }

  // ------------- Frames --------------

  private fun refresh() {
    refreshFrames = 2
    view?.refresh(object : DanmakuView.Refresher {
      override fun enableRefresh(): Boolean = refreshFrames-- > 0
    })
  }

  override fun doFrame(frameTimeNanos: Long) {
    if (destroyed || frameScheduled) return
    frameScheduled = true
    danmakuContext.actionThreadWorker.auto {
      try {
        computeFrame()
      } finally {
        frameScheduled = false
      }
    }
  }

  private fun computeFrame() {
    val displayer = danmakuContext.displayer
    if (destroyed || displayer.width <= 0 || displayer.height <= 0) return
    val cfg = config
    val now = timer.currentTimeMillis

    heldItem?.let { it.timeOffset = now - heldElapsed - it.data.position }

    val expired = showing.filter {
      it !== heldItem && (now >= it.timePosition + it.duration || now < it.timePosition || isFiltered(it, now, cfg))
    }
    showing.removeAll(expired)
    lineItems.values.removeAll(expired)
    if (heldItem in expired) heldItem = null
    val released = takeViews(expired)

    if (cfg.visibility) {
      val lookBack = max(cfg.rollingDurationMs, cfg.durationMs) + cfg.tryShowByOffsetThreshold.coerceAtMost(LOOK_BACK_MS)
      val candidates = synchronized(lock) {
        val start = items.binarySearchAtLeast(now - lookBack) { it.data.position }
        if (start < 0) emptyList() else items.subList(start, items.size).takeWhile { it.data.position <= now }
          .filter { !it.shown && !it.notShown && it.timePosition <= now }
      }
      candidates.forEach { layoutItem(it, now, cfg) }
    }

    val frame = RenderResult(ArrayList(showing), ++frameGeneration, cfg.retainerGeneration, cfg.visibilityGeneration)
    danmakuContext.mainThreadWorker.auto {
      listener?.onPreDraw(frame.renderItems.mapNotNull { it.dataOrNull })
      danmakuContext.renderer.render(frame)
      releaseViews(released)
    }
  }

  private fun isFiltered(item: DanmakuItem, now: Long, cfg: DanmakuConfig): Boolean {
    if (item.filterGeneration != cfg.filterGeneration) {
      item.filterGeneration = cfg.filterGeneration
      item.filtered = cfg.dataFilter.any { it.filter(item, now, cfg) }
    }
    return item.filtered
  }

  private fun layoutItem(item: DanmakuItem, now: Long, cfg: DanmakuConfig) {
    if (isFiltered(item, now, cfg)) return
    val data = item.data
    if (cfg.layoutFilter.any { it.filter(item, now, cfg) }) {
      giveUp(item)
      return
    }
    val measure = bindItem(item) ?: return
    item.duration = durationOf(item, measure, cfg)
    var line = findLine(item, now, cfg, false)
    if (line < 0 && (data.forceShow || data.forceShowByOffset && item.timeOffset >= cfg.forceShowByOffsetThreshold)) {
      line = findLine(item, now, cfg, true)
    }
    if (line >= 0) {
      item.line = line
      item.shown = true
      item.drawState.visibility = true
      lineItems[line] = item
      showing.add(item)
      val info = DanmakuInformation(item.duration, line)
      danmakuContext.mainThreadWorker.auto { listener?.onDanmakuShown(data, info) }
    } else if (data.tryShowByOffset && item.tryShowTimes < cfg.tryShowByOffsetTimesLimit) {
      item.tryShowTimes++
      item.timeOffset += cfg.tryShowOffsetMs(item)
    } else {
      giveUp(item)
    }
  }

  private fun giveUp(item: DanmakuItem) {
    item.notShown = true
    val data = item.data
    val views = takeViews(listOf(item))
    danmakuContext.mainThreadWorker.auto {
      views.forEach { it.second?.let(::recycleView) }
      listener?.onDanmakuNotShown(data)
    }
  }

  /** Binds the item's view (once) and answers its size. */
  private fun bindItem(item: DanmakuItem): MeasureResult? {
    val data = item.data
    val drawState = item.drawState
    val wrapper = drawState.itemViewDelegateWrapper ?: run {
      val adapter = danmakuContext.itemViewAdapter
      val type = adapter.getItemViewType(data)
      adapter.getViewDelegateWrapper(danmakuContext.danmakuView, data, type).also {
        it.bindData(danmakuContext, item, DanmakuItemContext(item, this), data)
        if (it.delegate.state != DanmakuItemViewDelegateState.BIND) return null
        drawState.itemViewDelegateWrapper = it
      }
    }
    val measure = danmakuContext.hooks.itemViewHook.computeItemSize(wrapper.delegate, data)
    drawState.width = measure.width
    drawState.height = measure.height
    return measure
  }

  /**
   * Fixed items stay the default duration. A rolling item crosses the view in the rolling duration
   * at the speed of its width held within the speed widths, so a narrower or wider one keeps the
   * speed of the bound.
   */
  private fun durationOf(item: DanmakuItem, measure: MeasureResult, cfg: DanmakuConfig): Long {
    if (!item.data.displayMode.isRolling()) return cfg.durationMs
    val base = if (cfg.forceUseDefaultDuration) DanmakuConfig.DEFAULT_DURATION else cfg.rollingDurationMs
    val minWidth = if (measure.minSpeedWidth >= 0) measure.minSpeedWidth else cfg.minDanmakuSpeedWidth
    val maxWidth = if (measure.maxSpeedWidth >= 0) measure.maxSpeedWidth else cfg.maxDanmakuSpeedWidth
    val viewWidth = danmakuContext.displayer.width
    val speedWidth = measure.width.coerceIn(minOf(minWidth, maxWidth), maxWidth)
    return base * (viewWidth + measure.width) / max(1, viewWidth + speedWidth)
  }

  /**
   * The first free line for [item] (or, [force]d, the line whose item leaves first), with the item
   * placed on it; -1 when none.
   */
  private fun findLine(item: DanmakuItem, now: Long, cfg: DanmakuConfig, force: Boolean): Int {
    val displayer = danmakuContext.displayer
    val drawState = item.drawState
    lineHeight = max(lineHeight, drawState.height + cfg.verticalPadding)
    if (lineHeight <= 0) return -1
    val fitting = displayer.height / lineHeight
    // No count set (the app's lines setting reads 0 until the viewer picks one) bounds no lines.
    val lines = if (cfg.maxLines in 1 until Int.MAX_VALUE) minOf(cfg.maxLines, fitting)
    else (displayer.height * cfg.screenPart / lineHeight).toInt()
    val mode = item.data.displayMode
    var chosen = -1
    var chosenEnd = Long.MAX_VALUE
    for (line in 0 until lines) {
      val top = lineTop(line, mode)
      if (barrier?.intersects(top.toFloat(), (top + lineHeight).toFloat()) == true) continue
      val last = lineItems[line]
      if (last == null || cfg.allowOverlap || fits(last, item, now, mode)) {
        chosen = line
        break
      }
      if (force && last.timePosition + last.duration < chosenEnd) {
        chosen = line
        chosenEnd = last.timePosition + last.duration
      }
    }
    if (chosen >= 0) {
      drawState.positionY = lineTop(chosen, mode).toFloat() + cfg.verticalPadding / 2f
    }
    return chosen
  }

  /** The top of [line]: lines count up from the bottom for [DisplayMode.CENTER_BOTTOM]. */
  private fun lineTop(line: Int, mode: DisplayMode): Int =
    if (mode == DisplayMode.CENTER_BOTTOM) danmakuContext.displayer.height - (line + 1) * lineHeight else line * lineHeight

  /** Whether [item] can follow [last] on its line without touching it. */
  private fun fits(last: DanmakuItem, item: DanmakuItem, now: Long, mode: DisplayMode): Boolean {
    val lastMode = last.data.displayMode
    if (!mode.isRolling() || !lastMode.isRolling()) {
      return mode.isRolling() != lastMode.isRolling() || now >= last.timePosition + last.duration
    }
    val width = danmakuContext.displayer.width.toFloat()
    val padding = config.horizontalPadding
    val lastWidth = last.drawState.width
    val lastX = width - (now - last.timePosition).toFloat() / last.duration * (width + lastWidth)
    if (lastX + lastWidth + padding > width) return false
    val lastEnd = last.timePosition + last.duration
    val itemX = width - (lastEnd - item.timePosition).toFloat() / item.duration * (width + item.drawState.width)
    return itemX >= padding
  }

  /** On the action thread: takes the items' views from them, for [releaseViews]. */
  private fun takeViews(released: List<DanmakuItem>): List<Pair<DanmakuItemData?, DanmakuItemViewDelegateWrapper<DanmakuItemData>?>> =
    released.map { item ->
      val wrapper = item.drawState.itemViewDelegateWrapper
      item.drawState.itemViewDelegateWrapper = null
      item.dataOrNull to wrapper
    }

  /** On the main thread: detaches and recycles the views and tells the listener. */
  private fun releaseViews(views: List<Pair<DanmakuItemData?, DanmakuItemViewDelegateWrapper<DanmakuItemData>?>>) {
    for ((data, wrapper) in views) {
      wrapper?.let(::recycleView)
      data?.let { listener?.onDanmakuRelease(it) }
    }
  }

  private fun recycleView(wrapper: DanmakuItemViewDelegateWrapper<DanmakuItemData>) {
    if (wrapper.delegate.state == DanmakuItemViewDelegateState.ATTACHED) {
      wrapper.detach()
    }
    wrapper.recycle()
    wrapper.release()
  }

  private fun DisplayMode.isRolling() = this == DisplayMode.NORMAL || this == DisplayMode.ROLLING

  companion object {
    private const val LOOK_BACK_MS = 10_000L
  }
}
