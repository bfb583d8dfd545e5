/*
 * Returns a WeightedRandomBag of AdStrategy values, either the cast PatchProxy.apply result or a
 * new empty bag.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.utils.WeightedRandomBag
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReaderAdManagerV2WeightedRandomBagClosure2 : () -> WeightedRandomBag<AdStrategy> {
    override fun invoke(): WeightedRandomBag<AdStrategy> {
        val result = PatchProxy.apply(
            this,
            ReaderAdManagerV2WeightedRandomBagClosure2::class.java,
            "1"
        )
        // Only a result equal to the PatchProxyResult class object falls through to the empty bag.
        if (result != PatchProxyResult::class.java) {
            return result as WeightedRandomBag<AdStrategy>
        }
        return WeightedRandomBag<AdStrategy>()
    }
}
