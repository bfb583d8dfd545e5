package com.kwai.library.infinity.ecs.component.filter

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.data.DanmakuItem

/**
 * Lets the app keep an item out of the layout at the moment it would be laid: [filter] answers
 * true for an item that is not to be laid.
 */
abstract class DanmakuLayoutFilter {
  abstract fun filter(item: DanmakuItem, currentTimeMillis: Long, config: DanmakuConfig): Boolean
}
