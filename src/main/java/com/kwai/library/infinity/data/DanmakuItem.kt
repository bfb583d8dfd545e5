package com.kwai.library.infinity.data

import android.view.animation.Interpolator
import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.ecs.DanmakuTimer
import com.kwai.library.infinity.render.delegate.DanmakuItemViewDelegateWrapper

/**
 * One item of the player: the app's data, when it shows and for how long, and how it is drawn.
 * Ordered by its time.
 */
class DanmakuItem(data: DanmakuItemData, timer: DanmakuTimer) : Comparable<DanmakuItem> {

  @Volatile
  var data: DanmakuItemData = data
    private set

  @Volatile
  private var released = false

  /** The data, or null once the item is released. */
  val dataOrNull: DanmakuItemData?
    get() = if (released) null else data

  val drawState = DrawState(timer)

  /** Moves the item's start later (a retried item) or keeps a held item where it is. */
  @Volatile
  var timeOffset = 0L

  val timePosition: Long
    get() = data.position + timeOffset

  @Volatile
  var duration: Long = 0L

  @Volatile
  var renderGeneration = -1

  @Volatile
  var isHolding = false

  /** The filter generation the item was last filtered under, and the answer. */
  var filterGeneration = -1
  var filtered = false

  /** Laid out on a line (shown), or given up (not shown). */
  var line = -1
  var shown = false
  var notShown = false
  var tryShowTimes = 0

  fun release() {
    released = true
  }

  /** Back to not laid out, as after a seek. */
  fun resetLayout() {
    line = -1
    shown = false
    notShown = false
    tryShowTimes = 0
    timeOffset = 0L
    drawState.visibility = false
  }

  override fun compareTo(other: DanmakuItem): Int = data.compareTo(other.data)

  class DrawState(val timer: DanmakuTimer) {
    @Volatile
    var itemViewDelegateWrapper: DanmakuItemViewDelegateWrapper<DanmakuItemData>? = null
    @Volatile
    var positionX = 0f
    @Volatile
    var positionY = 0f
    @Volatile
    var alpha = 1f
    @Volatile
    var visibility = false
    @Volatile
    var width = 0
    @Volatile
    var height = 0
    var interpolator: Interpolator? = null
  }
}
