/*
 * For a picked chart entry, collects the y values at the same x position across the first
 * category.size data sets of a LineChart. The result holds one value per category name, in data
 * set order.
 */
package com.kuaishou.krn.profile

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import kotlin.jvm.internal.Lambda

internal object MemoryProfilePanelInitClosure8 : Lambda<List<Float>>(3),
    (List<String>, LineChart, Entry) -> List<Float> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        category: List<String>,
        chart: LineChart,
        entry: Entry
    ): List<Float> {
        val res = PatchProxy.applyThreeRefs(
            category, chart, entry, this,
            MemoryProfilePanelInitClosure8::class.java, "1"
        )
        if (res != PatchProxyResult::class.java) {
            return res as List<Float>
        }
        val values: MutableList<Float> = ArrayList()
        // The chart needs at least category.size data sets, and each one needs an entry at the
        // index used.
        for (index in category.indices) {
            // entry.x is cut to an Int and used as an entry index. For example, x=3.7 reads index
            // 3 from data sets 0, 1 and 2 for three categories.
            values.add(
                chart.data
                    .getDataSetByIndex(index).getEntryForIndex(entry.x.toInt())
                    .y
            )
        }
        return values
    }
}
