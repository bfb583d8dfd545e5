/*
 * Builds a one-line log description of an ad from its ad type, ecpm, validity flag and description
 * text, for use in bid cache records.
 */
package com.kwai.theater.component.base.core.offline.init.impl

import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object MarkBidInfoCacheDesc : (IBaseAd) -> CharSequence {
    override fun invoke(ad: IBaseAd): CharSequence {
        val result = PatchProxy.applyOneRefs(
            ad,
            this,
            MarkBidInfoCacheDesc::class.java,
            "1"
        )
        // Any PatchProxy result other than the PatchProxyResult class object is returned as the
        // description, and the text below is never built.
        if (result != PatchProxyResult::class.java) {
            return result as CharSequence
        }
        return "adType=" + ad.adScene.adType.type +
                " ecpm=" + ad.ecpm +
                " valid=" + ad.isValid +
                " desc=" + ad.adDesc
    }
}
