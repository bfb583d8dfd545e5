/*
 * Converts between stored metric rows and aggregation-key metrics. Labels travel as UTF-8 JSON
 * bytes in the row's payload, encoded and decoded through the shared Gson instance.
 * getMetricRecord builds a row from a metric, and getAggregationKeyMetric reads one back.
 */
package com.velbeno.gifshow.metrics.utils

import com.google.gson.reflect.TypeToken
import com.velbeno.gifshow.metrics.model.AggregationKeyMetric
import com.velbeno.gifshow.metrics.persistent.MetricDBRecord
import java.nio.charset.StandardCharsets

object MetricUtils {

    /**
     * Returns null when the row has no payload. Otherwise it decodes the payload as a
     * string-to-string label map and pairs it with the row's name, number, biz and uniqueKey.
     */
    @JvmStatic
    fun getAggregationKeyMetric(metricDBRecord: MetricDBRecord): AggregationKeyMetric? {
        var aggregationKey: AggregationKeyMetric? = null
        val payload = metricDBRecord.payload
        if (payload != null) {
            val labels = MetricGsonUtils.getGson().fromJson<Map<String, String>>(
                String(payload, StandardCharsets.UTF_8),
                object : TypeToken<Map<String, String>>() {

                }.type
            )
            aggregationKey = AggregationKeyMetric(metricDBRecord.name, labels, metricDBRecord.number, metricDBRecord.biz, metricDBRecord.uniqueKey)
        }
        return aggregationKey
    }


    /**
     * Also copies sum, count, max and min into the row. The reverse conversion reads only name,
     * labels, number, biz and uniqueKey.
     */
    @JvmStatic
    fun getMetricRecord(metric: AggregationKeyMetric): MetricDBRecord {
        val metricDBRecord = MetricDBRecord()
        metricDBRecord.name = metric.name
        metricDBRecord.number = metric.number
        metricDBRecord.uniqueKey = metric.uniqueKey
        metricDBRecord.payload =
            MetricGsonUtils.getGson().toJson(metric.labels).toByteArray(StandardCharsets.UTF_8)
        metricDBRecord.biz = metric.biz
        metricDBRecord.sum = metric.sum
        metricDBRecord.count = metric.count
        metricDBRecord.max = metric.max
        metricDBRecord.min = metric.min
        return metricDBRecord
    }
}
