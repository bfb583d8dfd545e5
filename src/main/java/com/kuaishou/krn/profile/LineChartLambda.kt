/*
 * For a touched chart entry, collects the y value at the same x index from each data set, one per
 * category, so the caller gets every line's value at that point.
 */
package com.kuaishou.krn.profile

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object LineChartLambda : (List<String>, LineChart, Entry) -> List<Float> {
  override fun invoke(category: List<String>, chart: LineChart, entry: Entry): List<Float> {
    val patch = PatchProxy.applyThreeRefs(category, chart, entry, this, LineChartLambda::class.java, "1")
    if (patch != PatchProxyResult::class.java) {
      return patch as List<Float>
    }
    val result = mutableListOf<Float>()
    // Assumes the chart holds at least category.size data sets and that entry.x, truncated to an
    // index, exists in each one; results keep category order.
    for (i in 0 until category.size) {
      val lineDataSet = chart.data.getDataSetByIndex(i)
      val itemEntry = lineDataSet.getEntryForIndex(entry.x.toInt())
      result += itemEntry.y
    }
    return result
  }
}
