package com.kwai.library.infinity.cache

import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate

/**
 * Keeps recycled item view delegates by view type, possibly shared by several players.
 */
interface DanmakuItemViewPool<DATA : DanmakuItemData> {
  fun getItemViewDelegate(type: Int): BaseDanmakuItemViewDelegate<DATA>?

  /** @return false when the pool is full and drops the delegate */
  fun putItemViewDelegate(delegate: BaseDanmakuItemViewDelegate<DATA>): Boolean
}
