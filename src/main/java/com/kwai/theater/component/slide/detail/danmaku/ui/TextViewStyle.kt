/*
 * Adapts a DanmakuTextView to DanmakuTextStyle, forwarding color, text, size and context straight
 * to the view.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import androidx.annotation.ColorInt
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuStrokeFastTextView
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuTextView

/**
 * DanmakuTextView 的实现类会有所不同，在这一层做兼容
 */
class DanmakuTextViewStyle(
    val textView: DanmakuTextView
) : DanmakuTextStyle {
    /**
     * Only a DanmakuStrokeFastTextView has a stroke toggle; for any other implementation this call
     * does nothing.
     */
    override fun setStrokeEnabled(isEnabled: Boolean) {
        (textView as? DanmakuStrokeFastTextView)?.enabledStroke = isEnabled
    }

    override val context: Context get() = textView.context
    override fun setTextColor(@ColorInt color: Int) = textView.setTextColor(color)
    override fun setText(text: CharSequence?) = textView.setText(text)
    override val textSize: Float get() = textView.textSize
}
