package com.kwai.library.infinity.ui

import com.kwai.library.infinity.DanmakuItemData

/**
 * Hears the player's items: shown, dropped without showing, released after showing, and the items
 * of each frame before it is drawn.
 */
interface DanmakuListener<DATA : DanmakuItemData> {
  fun onDanmakuShown(item: DATA, information: DanmakuInformation) {}
  fun onDanmakuNotShown(item: DATA) {}
  fun onDanmakuRelease(item: DATA) {}
  fun onPreDraw(items: List<DATA>) {}
}
