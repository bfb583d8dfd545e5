/*
 * Groups the per-key aggregates of one metric name with a count and start time.
 */
package com.velbeno.gifshow.metrics.model

import java.util.concurrent.ConcurrentHashMap

data class AggregationNameMetric(
    val name: String,
    val uniqueKeyMetricMap: ConcurrentHashMap<Int, AggregationKeyMetric>,
    var count: Int,
    var startTime: Long
)
