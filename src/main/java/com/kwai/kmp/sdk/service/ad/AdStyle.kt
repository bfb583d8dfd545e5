/*
 * Each ad style carries a fixed integer code; codes skip 3 and 6.
 */
package com.kwai.kmp.sdk.service.ad

/**
 * 广告样式
 */
enum class AdStyle(val style: Int) {
    UNKNOWN(0),
    FEED(1),
    REWARD(2),
    SPLASH(4),
    BANNER(5),
    NOVEL_BANNER(7),
    ACTION_TASK(8)
}
