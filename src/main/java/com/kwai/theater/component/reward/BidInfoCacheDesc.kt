/*
 * Formats an ad as a single log line showing its scene ad type, eCPM, validity flag and
 * description.
 */
package com.kwai.theater.component.reward

import com.kwai.kmp.sdk.business.ad.base.IBaseAd

/** 缓存广告的描述文本 */
internal object BidInfoCacheDesc : (IBaseAd) -> CharSequence {
    override fun invoke(ad: IBaseAd): CharSequence {
        val adScene = ad.adScene

        return "adType=${adScene.adType.type} ecpm=${ad.getEcpm()} valid=${ad.isValid()} desc=${ad.getAdDesc()}"
    }
}
