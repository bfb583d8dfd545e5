/*
 * Acts as a no-argument function that returns an empty WeightedRandomBag of AdStrategy, building a
 * new bag on each call so callers never share one.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.utils.WeightedRandomBag
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object UnLoginWeightedRandomBagProvider : () -> WeightedRandomBag<AdStrategy> {
    override fun invoke(): WeightedRandomBag<AdStrategy> {
        val patchedV1 = PatchProxy.apply(this, UnLoginWeightedRandomBagProvider::class.java, "1")
        // Any result other than the PatchProxyResult class sentinel replaces the default bag.
        if (patchedV1 !== PatchProxyResult::class.java) {
            return patchedV1 as WeightedRandomBag<AdStrategy>
        }
        return WeightedRandomBag<AdStrategy>()
    }
}
