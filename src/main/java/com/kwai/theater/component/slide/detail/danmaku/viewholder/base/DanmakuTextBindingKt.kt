/*
 * Binds danmaku text into a DanmakuTextView. bindDanmakuText picks the model's content or an empty
 * text according to showTextSlot, passing the view's current text size. It then hands the result
 * to applyTextWithColor, which sets the text and records the colour choice on the model.
 */
package com.kwai.theater.component.slide.detail.danmaku.viewholder.base

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuModel
import com.kwai.theater.component.slide.detail.danmaku.ui.DanmakuTextView

fun DanmakuTextView.applyTextWithColor(text: CharSequence, model: DanmakuModel, highlighted: Boolean, useWhiteSpan: Boolean) {
    try {
        this.setText(text)
    } catch (e: Exception) {
        this.setText(model.content)
    }
    // The tag is written on both branches, so after each bind it is false when a fixed colour was
    // forced and true otherwise.
    if (useWhiteSpan) {
        this.setTextColor(-1)
        model.setTag("TAG_DANMAKU_COLOR_STATE", false)
    } else {
        model.setTag("TAG_DANMAKU_COLOR_STATE", true)
    }
}

fun DanmakuBaseItemViewDelegate.bindDanmakuText(
    textView: DanmakuTextView,
    data: DanmakuModel,
    danmakuConfig: DanmakuConfig,
    showTextSlot: Boolean,
    highlighted: Boolean,
    useWhiteSpan: Boolean = false
) {
    val text = if (showTextSlot) {
        getContentText(this, textView, data, danmakuConfig, textView.getTextSize())
    } else {
        getEmptyText(this, textView, data, danmakuConfig, textView.getTextSize())
    }
    textView.applyTextWithColor(text, data, highlighted, useWhiteSpan)
}
