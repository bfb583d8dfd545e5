/*
 * Returns a new, empty weighted bag of ad strategies on every call, so no two callers share an
 * instance.
 */
package com.kwai.theater.component.novel.read.ad

import com.kuaishou.athena.reader_core.utils.WeightedRandomBag
import com.kuaishou.novel.read.ad.strategy.AdStrategy

object UnLoginWeightedRandomBagFactory : () -> WeightedRandomBag<AdStrategy> {
    override fun invoke(): WeightedRandomBag<AdStrategy> {
        return WeightedRandomBag()
    }
}
