/*
 * Extension helpers that put processed danmaku text into a text view. The delegate overload
 * chooses rich or plain processing at the view's current text size, and the view overload sets the
 * text and records the colour state as a tag on the data.
 */
@file:JvmName("DanmakuBaseItemViewDelegateKt")

package com.kwai.theater.component.danmaku.viewholder.base

import android.graphics.Color
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.danmaku.ui.DanmakuTextViewInterface

fun DanmakuTextViewInterface.updateContent(text: CharSequence, data: DanmakuData, isVisible: Boolean, resetColor: Boolean = false) {
    try {
        // If setting the processed text throws, the raw content is shown instead.
        setText(text)
    } catch (e: Exception) {
        setText(data.content)
    }
    // resetColor forces white and stores false in the colour-state tag; otherwise the tag is set
    // to true.
    if (resetColor) {
        setTextColor(Color.WHITE)
        data.setTag("TAG_DANMAKU_COLOR_STATE", false)
    } else {
        data.setTag("TAG_DANMAKU_COLOR_STATE", true)
    }
}

fun DanmakuBaseItemViewDelegate.updateContent(textView: DanmakuTextViewInterface, data: DanmakuData, danmakuConfig: DanmakuConfig, isRichText: Boolean, isVisible: Boolean, resetColor: Boolean = false) {
    textView.updateContent(
        if (isRichText) processRichContent(textView, data, danmakuConfig, textView.getTextSize()) else processContent(textView, data, danmakuConfig, textView.getTextSize()),
        data,
        isVisible,
        resetColor,
    )
}
