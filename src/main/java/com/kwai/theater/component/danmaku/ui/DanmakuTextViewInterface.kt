/*
 * Returns one DanmakuTextViewInterface adapter per view and caches it in the view's tag under a
 * fixed id, so repeated calls reuse it.
 */
package com.kwai.theater.component.danmaku.ui

import android.widget.TextView
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuFastTextView
import com.kwai.theater.component.slide.base.R

internal fun TextView.toDanmakuTextView(): DanmakuTextViewInterface {
    val danmaku_text_view_interface = R.id.danmaku_text_view_interface
    var dtvi = getTag(danmaku_text_view_interface)
    // A tag of another type under this id is replaced by a new adapter rather than returned.
    if (dtvi != null && dtvi is DanmakuTextViewInterface) {
        return dtvi
    }
    dtvi = TextViewImpl(this);
    setTag(danmaku_text_view_interface, dtvi)
    return dtvi
}

internal fun DanmakuFastTextView.toDanmakuTextView(): DanmakuTextViewInterface {
    val danmaku_text_view_interface = R.id.danmaku_text_view_interface
    var dtvi = getTag(danmaku_text_view_interface)
    if (dtvi != null && dtvi is DanmakuTextViewInterface) {
        return dtvi
    }
    dtvi = FastTextViewImpl(this);
    setTag(danmaku_text_view_interface, dtvi)
    return dtvi
}
