/*
 * Holds the running sum, count, min and max for one metric key, seeded from the first value and
 * widened by update for each further Metric.
 */
package com.velbeno.gifshow.metrics.model

import com.kwai.robust.PatchProxy

/**
 * aggregation的操作都不是原子的操作 ，可能多线程问题导致结果不正确，或者计数不准备
 */
class AggregationKeyMetric(
    name: String,
    labels: Map<String, String>,
    number: Double,
    biz: Int,
    uniqueKey: Int
) {
    var name: String = name
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, AggregationKeyMetric::class.java, "2")) {
                return
            }
            field = value
        }
    var labels: Map<String, String> = labels
        set(value) {
            if (PatchProxy.applyVoidOneRefs(value, this, AggregationKeyMetric::class.java, "3")) {
                return
            }
            field = value
        }
    var number: Double = number
    var biz: Int = biz
    var uniqueKey: Int = uniqueKey

    //----------------------统计信息------------------
    //上报后，清空
    var sum: Double = number

    /**
     * The constructor value counts as the first sample, so count starts at 1.
     */
    var count: Int = 1

    var min: Double = number

    var max: Double = number

    //上报指标后，删除整个对象。
    fun update(metric: Metric) {
        if (PatchProxy.applyVoidOneRefs(metric, this, AggregationKeyMetric::class.java, "1")) {
            return
        }
        // For example, created with 5 and updated with 2 and 9: sum 16, count 3, min 2, max 9,
        // while number keeps 5.
        sum += metric.number
        count += 1
        if (min > metric.number) {
            min = metric.number
        }
        if (max < metric.number) {
            max = metric.number
        }
    }

    /**
     * Takes name, labels, number, biz and uniqueKey from the Metric; the labels map reference is
     * shared, not copied.
     */
    constructor(metric: Metric) : this(
        metric.name,
        metric.labels,
        metric.number,
        metric.biz,
        metric.uniqueKey
    )

}
