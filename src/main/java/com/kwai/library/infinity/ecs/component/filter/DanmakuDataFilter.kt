package com.kwai.library.infinity.ecs.component.filter

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.data.DanmakuItem

/**
 * Drops items from the data before they are laid out: [filter] answers true for an item that is
 * not to be shown. Re-run for every item when the config's filter generation changes.
 */
abstract class DanmakuDataFilter {
  abstract fun filter(item: DanmakuItem, currentTimeMillis: Long, config: DanmakuConfig): Boolean
}
