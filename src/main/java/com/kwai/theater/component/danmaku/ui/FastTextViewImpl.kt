/*
 * Adapts a DanmakuFastTextView to DanmakuTextViewInterface by forwarding context, paint, text,
 * size, colour and shadow calls to the wrapped view.
 */
package com.kwai.theater.component.danmaku.ui

import android.content.Context
import android.text.TextPaint
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuFastTextView
import com.kwai.theater.component.danmaku.view.DanmakuStrokeFastTextView

internal class FastTextViewImpl(private val textView: DanmakuFastTextView) :
    DanmakuTextViewInterface {

    override val context: Context
        get() = textView.context

    override val paint: TextPaint
        get() = textView.paint

    /**
     * Measures with the view's own paint, so the width follows its current text size and typeface.
     */
    override fun measureText(text: String): Float = textView.paint.measureText(text)

    override fun setTextColor(color: Int) = textView.setTextColor(color)

    override fun setText(text: CharSequence?) = textView.setText(text)

    override val text: CharSequence?
        get() = textView.text

    override val textSize: Float
        get() = textView.textSize

    /**
     * Stroke support is detected by runtime type, and setEnabledStroke below does nothing for any
     * other view class.
     */
    override val isStrokeTextView: Boolean
        get() = textView is DanmakuStrokeFastTextView

    override fun setEnabledStroke(enableStroke: Boolean) {
        (textView as? DanmakuStrokeFastTextView)?.setEnabledStroke(enableStroke)
    }

    override fun setShadowLayer(shadowRadius: Float, shadowDx: Float, shadowDy: Float, shadowColor: Int) {
        textView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
    }

}
