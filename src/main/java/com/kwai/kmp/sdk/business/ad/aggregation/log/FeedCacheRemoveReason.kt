/*
 * Names why a feed cache entry was removed, each reason carrying an integer code.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.log

enum class FeedCacheRemoveReason(var reason: Int) {
  UNKNOWN(0),
  EXPIRED(1),
  FULL(2)
}
