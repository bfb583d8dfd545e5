package com.kwai.kmp.sdk.models

/**
 * Feed 类型标签枚举样式
 */
object SalesTagStyle {

    /**
     * 热剧标签
     */
    const val HOT_TUBE_FOR_FEED = 108

    /**
     * 独家标签
     */
    const val EXCLUSIVE_TUBE_FOR_FEED = 109

    /**
     * 新剧标签
     */
    const val NEW_TUBE_FOR_FEED = 110
}
