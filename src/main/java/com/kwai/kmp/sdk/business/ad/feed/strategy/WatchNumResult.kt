package com.kwai.kmp.sdk.business.ad.feed.strategy

/**
 * Result of watch number check.
 */
enum class WatchNumResult {
    SHOULD_INSERT_AD,      // commonPolicy is OR and num satisfied
    NUM_SATISFIED_ONLY,    // commonPolicy is AND and num satisfied but time not satisfied
    NOT_SATISFIED,         // num not satisfied
    /**
     * Returned without incrementing the count.
     */
    ALREADY_SATISFIED      // num was already satisfied
}
