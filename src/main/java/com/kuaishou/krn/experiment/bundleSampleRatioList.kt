/*
 * Returns the kdsBundleSampleRatio list, which the switch manager decodes using the generic type
 * held by bundleSampleRatioListTypeToken. A PatchProxy.apply result other than the
 * PatchProxyResult class is cast and returned before any lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.model.KdsSampleRatioByBundleId
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 获取bundleId与sampleRatio的映射列表。
 **/
internal object bundleSampleRatioList : () -> List<KdsSampleRatioByBundleId> {
    override fun invoke(): List<KdsSampleRatioByBundleId> {
        val result = PatchProxy.apply(this, bundleSampleRatioList::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            @Suppress("UNCHECKED_CAST")
            return result as List<KdsSampleRatioByBundleId>
        }
        // orEmpty turns a null switch manager, or a null from getValue, into an empty list, so
        // this path never returns null.
        return KrnInternalManager.krnConfig.switchManager
            ?.getValue(
                "kdsBundleSampleRatio", bundleSampleRatioListTypeToken.type,
                emptyList<KdsSampleRatioByBundleId>()
            )
            .orEmpty()
    }
}
