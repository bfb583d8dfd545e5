/*
 * Holds one bid's ad result, its eCPM value and its ad type.
 */
package com.kwai.theater.component.novel.request

import com.kwai.theater.framework.core.response.model.AdResultData

data class BiddingResult(
    val adResultData: AdResultData?,
    val ecpm: Long,
    val adType: Int
)
