package com.kwai.library.infinity.utils

/**
 * A band of the danmaku view, from [top] to [bottom] pixels, that no line is laid in.
 */
class DanmakuLayoutBarrier private constructor(val top: Long, val bottom: Long) {

  fun intersects(lineTop: Float, lineBottom: Float): Boolean = lineTop < bottom && lineBottom > top

  companion object {
    @JvmStatic
    fun create(top: Long, bottom: Long): DanmakuLayoutBarrier = DanmakuLayoutBarrier(top, bottom)
  }
}
