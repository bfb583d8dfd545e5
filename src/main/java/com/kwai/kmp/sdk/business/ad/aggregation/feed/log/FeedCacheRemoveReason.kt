/*
 * Maps named removal reasons to integer codes, starting at zero.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.feed.log

enum class FeedCacheRemoveReason(var reason: Int) {
    UNKNOWN(0),
    EXPIRED(1),
    FULL(2)
}
