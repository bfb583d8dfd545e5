/*
 * Supplies the text for danmaku content views: plain processing returns an empty string, and rich
 * processing returns the data's content unchanged.
 */
package com.kwai.theater.component.danmaku.viewholder.base

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.danmaku.ui.DanmakuTextViewInterface

class InfinityDanmakuTextHandlerImpl : InfinityDanmakuTextHandler {

    companion object

    /**
     * True only when the delegate's item view type is 10.
     */
    private fun isNeedColorBarrage(delegate: DanmakuBaseItemViewDelegate): Boolean {
        return delegate.getItemViewType() == 10
    }

    override fun DanmakuBaseItemViewDelegate.processContent(
        textView: DanmakuTextViewInterface,
        data: DanmakuData,
        config: DanmakuConfig,
        fontSize: Float
    ): CharSequence {
        return ""
    }

    override fun DanmakuBaseItemViewDelegate.processRichContent(
        textView: DanmakuTextViewInterface,
        data: DanmakuData,
        config: DanmakuConfig,
        fontSize: Float
    ): CharSequence {
        isNeedColorBarrage(this)
        val content = data.content
        return content
    }
}
