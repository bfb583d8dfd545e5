/*
 * Returns a DanmakuTextViewInterface adapter for a view, creating it once and caching it in the
 * view's tag under R.id.danmaku_text_view_interface so later calls on the same view get the same
 * instance.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.widget.TextView
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuFastTextView

fun TextView.toDanmakuTextView(): DanmakuTextViewInterface {
    // If the tag is empty or holds an object of another type, the safe cast yields null and a new
    // adapter replaces the tag.
    return getTag(R.id.danmaku_text_view_interface) as? DanmakuTextViewInterface? ?: run {
        val newImpl = TextViewImpl(this)
        setTag(R.id.danmaku_text_view_interface, newImpl)
        newImpl
    }
}

fun DanmakuFastTextView.toDanmakuTextView(): DanmakuTextViewInterface {
    return getTag(R.id.danmaku_text_view_interface) as? DanmakuTextViewInterface? ?: run {
        val newImpl = FastTextViewImpl(this)
        setTag(R.id.danmaku_text_view_interface, newImpl)
        newImpl
    }
}
