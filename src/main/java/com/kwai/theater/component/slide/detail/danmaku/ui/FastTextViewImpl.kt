/*
 * Adapts a DanmakuFastTextView to DanmakuTextViewInterface by forwarding each property and call
 * straight to the wrapped view. Stroke support depends on the runtime type: only a
 * DanmakuStrokeFastTextView reports a stroke or acts on setEnabledStroke.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.text.TextPaint
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuFastTextView
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuStrokeFastTextView

internal class FastTextViewImpl(
    private val textView: DanmakuFastTextView
) : DanmakuTextViewInterface {

    override val context: Context
        get() = textView.context

    override val paint: TextPaint
        get() = textView.paint

    override val text: CharSequence?
        get() = textView.text

    override val textSize: Float
        get() = textView.textSize

    override fun isStrokeTextView(): Boolean {
        return textView is DanmakuStrokeFastTextView
    }

    /**
     * Measures with the view's current paint, so the width reflects its present text size and
     * typeface, not the text currently shown.
     */
    override fun measureText(text: String): Float {
        return textView.paint.measureText(text)
    }

    /**
     * On a plain DanmakuFastTextView the cast fails and the call does nothing.
     */
    override fun setEnabledStroke(enabled: Boolean) {
        (textView as? DanmakuStrokeFastTextView)?.setEnabledStroke(enabled)
    }

    override fun setShadowLayer(radius: Float, dx: Float, dy: Float, color: Int) {
        textView.setShadowLayer(radius, dx, dy, color)
    }

    override fun setText(text: CharSequence?) {
        textView.setText(text)
    }

    override fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }
}
