package com.kwai.kmp.sdk.business.ad.feed.strategy

import com.kwai.kmp.sdk.business.ad.feed.model.PolicyType

/**
 * 观看数管理器。
 *
 * 职责：累计观看的视频或剧集数，并根据通用策略判断是否满足插入广告的条件。
 */
class WatchNumManager(private val isRecSlide: Boolean) {

    /**
     * Handle watched count, check if it satisfies ad insertion conditions.
     *
     * @return WatchNumResult enum indicating the result:
     *   - SHOULD_INSERT_AD: commonPolicy is OR and num is satisfied, or commonPolicy is AND and both num and time are satisfied
     *   - NUM_SATISFIED_ONLY: commonPolicy is AND and num is satisfied, but time is not satisfied
     *   - NOT_SATISFIED: commonPolicy is null or num is not satisfied
     *   - ALREADY_SATISFIED: num was already satisfied
     */
    fun handleWatchNum(): WatchNumResult {
        val strategyManager = FeedStrategyManager
        
        // If already satisfied, return immediately without recalculation
        if (strategyManager.isSatisfyWatchNum(isRecSlide)) {
            return WatchNumResult.ALREADY_SATISFIED
        }
        
        // The counter is incremented before the check, so the call that reaches the period is the
        // one that reports satisfied.
        val isSatisfy = if (isRecSlide) {
            strategyManager.increaseWatchedNum()
        } else {
            strategyManager.increaseEpisodeWatchedNum()
        }
        // A false result is stored too, so the flag reflects only the latest count.
        strategyManager.setSatisfyWatchNum(isSatisfy, isRecSlide)
        
        if (!isSatisfy) {
            return WatchNumResult.NOT_SATISFIED
        }

        val policy = FeedAdStrategyCore.getCommonPolicy(isRecSlide)

        // A null or unknown common policy never inserts an ad, even when the count is satisfied.
        return when (policy) {
            PolicyType.OR -> WatchNumResult.SHOULD_INSERT_AD
            PolicyType.AND -> {
                if (strategyManager.isSatisfyWatchTime(isRecSlide)) {
                    WatchNumResult.SHOULD_INSERT_AD
                } else {
                    WatchNumResult.NUM_SATISFIED_ONLY
                }
            }
            else -> WatchNumResult.NOT_SATISFIED
        }
    }
}
