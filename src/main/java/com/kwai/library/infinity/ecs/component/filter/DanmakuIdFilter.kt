package com.kwai.library.infinity.ecs.component.filter

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.data.DanmakuItem
import java.util.Collections

/**
 * Drops the items whose id was added (as text), e.g. the ones the user blocked.
 */
class DanmakuIdFilter : DanmakuDataFilter() {

  private val ids: MutableSet<String> = Collections.synchronizedSet(HashSet())

  fun addFilterItem(id: String) {
    ids.add(id)
  }

  fun removeFilterItem(id: String) {
    ids.remove(id)
  }

  override fun filter(item: DanmakuItem, currentTimeMillis: Long, config: DanmakuConfig): Boolean =
    ids.contains(item.data.danmakuId.toString())
}
