package com.kwai.kmp.sdk.business.ad.feed.strategy

/**
 * 观看时间处理结果
 */
enum class WatchTimeResult {
    /** 应该插入广告（OR 策略或 AND 策略下时间和次数都满足） */
    SHOULD_INSERT_AD,
    /** AND 策略下时间满足但次数未满足 */
    TIME_SATISFIED_ONLY,
    /** 时间已经满足，无需处理 */
    ALREADY_SATISFIED,
    /** 无需处理 */
    NO_ACTION
}
