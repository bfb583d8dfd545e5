/*
 * Supplies the text a danmaku delegate displays: getContentText returns the model's content
 * unchanged and getEmptyText returns an empty string, whatever view, config or size factor is
 * passed.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuModel
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextView

class DanmakuTextFormatter {

    fun DanmakuBaseItemViewDelegate.isSpecialDelegate(): Boolean {
        return getItemViewType() == 10
    }

    fun DanmakuBaseItemViewDelegate.getContentText(
        textView: DanmakuTextView,
        data: DanmakuModel,
        danmakuConfig: DanmakuConfig,
        sizeFactor: Float
    ): CharSequence {
        isSpecialDelegate()
        // The content is returned as stored, with no styling derived from the view or config.
        return data.content
    }

    fun DanmakuBaseItemViewDelegate.getEmptyText(
        textView: DanmakuTextView,
        data: DanmakuModel,
        danmakuConfig: DanmakuConfig,
        sizeFactor: Float
    ): CharSequence {
        // The same empty result is returned for every input, so a hidden text slot renders
        // nothing.
        return ""
    }

    companion object
}
