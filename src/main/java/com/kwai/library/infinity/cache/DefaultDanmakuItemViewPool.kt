package com.kwai.library.infinity.cache

import android.util.SparseArray
import android.util.SparseIntArray
import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate
import java.util.ArrayDeque

/**
 * A pool holding up to [defaultCapacity] delegates of each view type ([setCapacityForType] sets
 * another for one type).
 */
open class DefaultDanmakuItemViewPool<DATA : DanmakuItemData>(private val defaultCapacity: Int) :
  DanmakuItemViewPool<DATA> {

  private val delegates = SparseArray<ArrayDeque<BaseDanmakuItemViewDelegate<DATA>>>()
  private val capacities = SparseIntArray()

  @Synchronized
  fun setCapacityForType(type: Int, capacity: Int) {
    capacities.put(type, capacity)
  }

  @Synchronized
  override fun getItemViewDelegate(type: Int): BaseDanmakuItemViewDelegate<DATA>? =
    delegates[type]?.pollFirst()

  @Synchronized
  override fun putItemViewDelegate(delegate: BaseDanmakuItemViewDelegate<DATA>): Boolean {
    val type = delegate.itemViewType
    val queue = delegates[type] ?: ArrayDeque<BaseDanmakuItemViewDelegate<DATA>>().also { delegates.put(type, it) }
    if (queue.size >= capacities.get(type, defaultCapacity)) {
      return false
    }
    queue.addLast(delegate)
    return true
  }
}
