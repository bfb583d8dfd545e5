/*
 * Builds a WeightedRandomBag of AdStrategy values; if the PatchProxy.apply result is anything but
 * the PatchProxyResult class object, that result is cast and returned instead.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.utils.WeightedRandomBag
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object ReaderAdManagerV2UnLoginWeightedRandomBagClosure2 : () -> WeightedRandomBag<AdStrategy> {
    override fun invoke(): WeightedRandomBag<AdStrategy> {
        val result = PatchProxy.apply(
            this,
            ReaderAdManagerV2UnLoginWeightedRandomBagClosure2::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java) {
            return result as WeightedRandomBag<AdStrategy>
        }
        // This path creates a new empty bag, so callers reaching it never share contents.
        return WeightedRandomBag<AdStrategy>()
    }
}
