package com.kwai.library.infinity

import com.kwai.library.infinity.data.DanmakuItem

// Maps every item to position 0
internal object DanmakuConfigClosure : (DanmakuItem) -> Long {
  /**
   * Every item gets the same value 0, whatever its data.
   */
  override fun invoke(it: DanmakuItem): Long = 0
}
