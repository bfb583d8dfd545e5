/*
 * Holds one API service for pendant requests, built lazily on first access.
 */
package com.kwai.theater.component.feedAd.rewardPendant

import com.kwai.theater.framework.network.retrofit.NetworkGlobal

object FeedAdPendantApiRequest {
  val apiService: FeedAdPendantApiService by
      lazy { NetworkGlobal.buildApiService(FeedAdPendantApiService::class.java, "tube") }
}
