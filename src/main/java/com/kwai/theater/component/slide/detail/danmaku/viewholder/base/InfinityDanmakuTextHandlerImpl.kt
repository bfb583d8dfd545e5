/*
 * Implements the two text hooks on DanmakuBaseItemViewDelegate: rich processing returns the item's
 * content unchanged, and plain processing returns an empty string; neither reads the text view,
 * config or maxEms.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextViewInterface

class InfinityDanmakuTextHandlerImpl : InfinityDanmakuTextHandler {
  companion object

  private fun DanmakuBaseItemViewDelegate.isNeedColorBarrage(): Boolean =
    itemViewType == 10

  override fun DanmakuBaseItemViewDelegate.processRichContent(
    textView: DanmakuTextViewInterface,
    data: DanmakuData,
    danmakuConfig: DanmakuConfig,
    maxEms: Float,
  ): CharSequence {
    isNeedColorBarrage()
    // Content passes through without styling, so the result is exactly data.content.
    val result = data.content
    return result
  }

  override fun DanmakuBaseItemViewDelegate.processContent(
    textView: DanmakuTextViewInterface,
    data: DanmakuData,
    danmakuConfig: DanmakuConfig,
    maxEms: Float,
  ): CharSequence {
    // The result is empty for every input.
    return ""
  }
}
