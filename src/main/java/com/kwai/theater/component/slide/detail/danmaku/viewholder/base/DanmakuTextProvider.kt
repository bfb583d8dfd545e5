/*
 * Supplies the text for a barrage item: getContent returns the barrage's content, getEmptyText
 * returns a blank string, and isSpecialType tests the delegate's view type.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextController

class DanmakuTextProvider {

    open fun DanmakuBaseItemViewDelegate.getContent(
        textView: DanmakuTextController,
        data: Barrage,
        danmakuConfig: DanmakuConfig,
        alpha: Float
    ): CharSequence {
        return if (isSpecialType()) {
            data.content
        } else data.content
    }

    open fun DanmakuBaseItemViewDelegate.getEmptyText(
        textView: DanmakuTextController,
        data: Barrage,
        danmakuConfig: DanmakuConfig,
        alpha: Float
    ): CharSequence {
        // Used when bindDanmakuText is asked to display empty, so the item shows no text.
        return ""
    }

    /**
     * True only when the delegate's itemViewType equals 10.
     */
    fun DanmakuBaseItemViewDelegate.isSpecialType(): Boolean {
        return this.itemViewType == 10
    }

    companion object {
    }
}
