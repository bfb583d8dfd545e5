package com.kwai.theater.component.slide.detail.danmaku.model

/**
 * The bullet-comment font sizes, smallest first. DanmuTextSizeConfig uses each value as the index
 * of its size in the settings list, so they run 0..3 in the list's order.
 */
object FONT_MODEL {
    const val FONT_SMALL: Int = 0
    const val FONT_NORMAl: Int = 1
    const val FONT_LARGER: Int = 2
    const val FONT_LARGEST: Int = 3
}
