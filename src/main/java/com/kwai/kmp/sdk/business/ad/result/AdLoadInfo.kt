/*
 * Holds one ad's load outcome: the ad, whether it came from cache, and a nullable load error.
 */
package com.kwai.kmp.sdk.business.ad.result

import com.kwai.kmp.sdk.business.ad.exception.AdLoadException
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd

data class AdLoadInfo(
    var nativeAd: IBaseNativeAd,
    var fromCache: Boolean,
    var error: AdLoadException?,
)
