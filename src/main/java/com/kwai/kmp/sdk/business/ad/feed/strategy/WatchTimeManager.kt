/*
 * Decides, once per page entry, whether the elapsed ad-gap time should trigger an ad insert, by
 * combining the shared time and count flags in FeedStrategyManager with the common policy for this
 * slide type. onEnter starts an entry, handleWatchTime makes at most one decision after the
 * threshold is crossed, and resetForStop ends further decisions early.
 */
package com.kwai.kmp.sdk.business.ad.feed.strategy

import com.kwai.kmp.sdk.business.ad.feed.model.PolicyType

class WatchTimeManager(private val isRecSlide: Boolean) {

    /** 进入时间 */
    private var enterTime: Long = 0
    /** 当前用户在多深度页面期间停留时长上是否已经重置 */
    private var hasResetAdGapTimer = false

    fun onEnter(enterTime: Long) {
        this.enterTime = enterTime
        hasResetAdGapTimer = false
    }

    fun handleWatchTime(currentAdGapTime: Long, adGapTimeThreshold: Long): WatchTimeResult {
        // 如果已经满足，直接返回
        if (FeedStrategyManager.isSatisfyWatchTime(isRecSlide)) {
            return WatchTimeResult.ALREADY_SATISFIED
        }

        // 已经重置过计时器，不再处理
        if (hasResetAdGapTimer) {
            return WatchTimeResult.NO_ACTION
        }

        // 检查是否超过广告间隔时间
        if (currentAdGapTime <= adGapTimeThreshold) {
            return WatchTimeResult.NO_ACTION
        }

        // Set before the policy lookup, so even an unrecognized policy uses up this entry's single
        // decision.
        hasResetAdGapTimer = true
        val policy = FeedAdStrategyCore.getCommonPolicy(isRecSlide)

        return when (policy) {
            PolicyType.OR -> WatchTimeResult.SHOULD_INSERT_AD
            PolicyType.AND -> {
                if (FeedStrategyManager.isSatisfyWatchNum(isRecSlide)) {
                    // 时间和次数都满足
                    WatchTimeResult.SHOULD_INSERT_AD
                } else {
                    // 时间满足但次数未满足
                    FeedStrategyManager.setSatisfyWatchTime(true, isRecSlide)
                    WatchTimeResult.TIME_SATISFIED_ONLY
                }
            }

            else -> WatchTimeResult.NO_ACTION
        }
    }

    /** 停止非广计时，标记计时器已重置 */
    fun resetForStop() {
        // 停止非广计时
        resetAdGapTimer()
    }

    /** 标记广告间隔计时器已重置 */
    private fun resetAdGapTimer() {
        hasResetAdGapTimer = true
    }

    /** 当前视频过长，需要控制单次时长 */
    fun isExceedMaxSingleTime(currentAdGapTime: Long, videoDuration: Long): Boolean {
        // For example, a videoDuration of 30000 gives a limit of 40000, because dividing by 0.75
        // raises it by a third; the Long difference is compared as a Float.
        return currentAdGapTime - enterTime > videoDuration / VIDEO_DURATION_RATIO
    }

    companion object {
        private const val VIDEO_DURATION_RATIO = .75f
    }
}
