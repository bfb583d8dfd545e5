/*
 * Turns an ad scene into a native ad object chosen by the scene's ad type, then hands the same
 * scene to that object. Most types get a directly constructed wrapper, the KWAI type gets one from
 * a registered component, and types with no branch get null. Reward ads are never produced.
 */
package com.kwai.theater.component.kmp.ad

import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.reward.IBaseRewardAd
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.kmp.sdk.service.ad.IAdService
import com.kwai.theater.component.api.kmp.KMPKwaiNativeAdComponent
import com.kwai.theater.component.kmp.ad.native_.BQTNativeAd
import com.kwai.theater.component.kmp.ad.native_.CSJNativeAd
import com.kwai.theater.component.kmp.ad.native_.KwaiUnionNativeAd
import com.kwai.theater.component.kmp.ad.native_.ThirdApiNativeAd
import com.kwai.theater.component.kmp.ad.native_.YLHNativeAd
import com.kwai.theater.framework.core.components.ComponentsManager

class KMPAdService : IAdService {
    override fun getNativeAd(data: AdScene): IBaseNativeAd? {
        // Starts as null so a type without a branch returns null.
        var ad: IBaseNativeAd? = null
        when (data.adType) {
            AdType.BQT -> {
                ad = BQTNativeAd()
            }

            AdType.YLH -> {
                ad = YLHNativeAd()
            }

            AdType.CSJ -> {
                ad = CSJNativeAd()
            }

            AdType.UNION -> {
                ad = KwaiUnionNativeAd()
            }

            AdType.KWAI -> {
                // Built by the KMPKwaiNativeAdComponent from ComponentsManager rather than
                // constructed here.
                ad = ComponentsManager.get(KMPKwaiNativeAdComponent::class.java).createKwaiNativeAd()
            }

            // Five vendor types share one implementation; for example, VIVO and HONOR both yield a
            // ThirdApiNativeAd.
            AdType.OPPO,
            AdType.VIVO,
            AdType.HUAWEI,
            AdType.XIAOMI,
            AdType.HONOR -> {
                ad = ThirdApiNativeAd()
            }

            else -> {
                ad = null
            }
        }
        // The safe call attaches the scene only when an ad was created; for unmatched types it is
        // skipped and null is returned.
        ad?.setAdScene(data)
        return ad
    }

    /**
     * Returns null for every scene.
     */
    override fun getRewardAd(data: AdScene): IBaseRewardAd? {
        return null
    }
}
