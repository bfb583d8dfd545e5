package com.kwai.theater.component.slide.detail.danmaku.ui

import com.kwai.theater.component.slide.detail.SlideDetailIds
import com.kwai.theater.component.slide.detail.danmaku.view.DanmakuTextView

// The style wrapper is created once and cached on the view's tag.
val DanmakuTextView.textStyle: DanmakuTextStyle
    get() {
        val key = SlideDetailIds.danmakuTextStyleTag
        // A tag holding any other type is overwritten with a new style.
        val style = getTag(key) as? DanmakuTextStyle
        if (style != null) {
            return style
        }
        val textStyle = DanmakuTextViewStyle(this)
        setTag(key, textStyle)
        return textStyle
    }
