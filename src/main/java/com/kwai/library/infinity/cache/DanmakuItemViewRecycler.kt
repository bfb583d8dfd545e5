package com.kwai.library.infinity.cache

import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.ecs.DanmakuContext
import com.kwai.library.infinity.render.delegate.DanmakuItemViewDelegateWrapper

/**
 * Hands released item views back for reuse: the player's own wrappers by view type, then the
 * delegates of the shared pool. With the config's object pool off, released views are dropped.
 */
class DanmakuItemViewRecycler<DATA : DanmakuItemData> {

  private var context: DanmakuContext? = null
  private var pool: DanmakuItemViewPool<DATA> = DefaultDanmakuItemViewPool(DEFAULT_CAPACITY)
  private val wrappers = HashMap<Int, ArrayDeque<DanmakuItemViewDelegateWrapper<DATA>>>()

  fun bindContext(context: DanmakuContext) {
    this.context = context
  }

  fun setViewDelegatePool(pool: DanmakuItemViewPool<DATA>) {
    this.pool = pool
  }

  @Synchronized
  fun getItemViewDelegateWrapper(viewType: Int): DanmakuItemViewDelegateWrapper<DATA>? {
    wrappers[viewType]?.removeFirstOrNull()?.let { return it }
    return pool.getItemViewDelegate(viewType)?.let { DanmakuItemViewDelegateWrapper(it) }
  }

  @Synchronized
  fun putItemViewDelegateWrapper(wrapper: DanmakuItemViewDelegateWrapper<DATA>) {
    if (context?.config?.enableObjectPool == false) {
      return
    }
    val type = wrapper.delegate.itemViewType
    val queue = wrappers.getOrPut(type) { ArrayDeque() }
    if (queue.size < DEFAULT_CAPACITY) {
      queue.addLast(wrapper)
    } else {
      pool.putItemViewDelegate(wrapper.delegate)
    }
  }

  @Synchronized
  fun clear() {
    wrappers.values.forEach { queue -> queue.forEach { pool.putItemViewDelegate(it.delegate) } }
    wrappers.clear()
  }

  companion object {
    private const val DEFAULT_CAPACITY = 10
  }
}
