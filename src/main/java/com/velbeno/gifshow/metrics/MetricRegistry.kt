/*
 * Keeps in memory, per metric name, an aggregate that maps each uniqueKey to an
 * AggregationKeyMetric and holds a running count and start time. MetricManager feeds single
 * metrics through addAggregationMetric on its worker thread. Each addition is also queued to
 * MetricPersistor as a database add. initMetricTriggerMap rebuilds the aggregates from stored
 * records, and removeAggregationMetrics drops a name's aggregate.
 */
package com.velbeno.gifshow.metrics

import android.os.SystemClock

import com.velbeno.gifshow.metrics.model.AggregationKeyMetric
import com.velbeno.gifshow.metrics.model.AggregationNameMetric
import com.velbeno.gifshow.metrics.model.Metric
import com.velbeno.gifshow.metrics.persistent.MetricDBAction
import com.velbeno.gifshow.metrics.persistent.MetricDBRecord
import com.velbeno.gifshow.metrics.persistent.MetricPersistor
import com.velbeno.gifshow.metrics.utils.MetricUtils

import java.util.concurrent.ConcurrentHashMap

object MetricRegistry {
    private val metricTriggerMap: ConcurrentHashMap<String, AggregationNameMetric> =
        ConcurrentHashMap<String, AggregationNameMetric>()


    /**
     * Records that MetricUtils cannot convert are skipped, and counts under one name are summed,
     * e.g. two records with counts 3 and 4 give 7. The start time is reset to now.
     */
    @JvmStatic
    fun initMetricTriggerMap(metrics: List<MetricDBRecord>?) {
        metrics?.let {
            for (i in it) {
                val aggregationMetric = MetricUtils.getAggregationKeyMetric(i)
                aggregationMetric?.let {
                    var nameMetric = metricTriggerMap[i.name]
                    if (nameMetric == null) {
                        nameMetric =
                            AggregationNameMetric(i.name, ConcurrentHashMap<Int, AggregationKeyMetric>().apply {
                                put(i.uniqueKey, aggregationMetric)
                            }, aggregationMetric.count, SystemClock.elapsedRealtime())
                    } else {
                        nameMetric.uniqueKeyMetricMap[i.uniqueKey] = aggregationMetric
                        nameMetric.count += aggregationMetric.count
                    }
                    metricTriggerMap[i.name] = nameMetric
                }
            }
        }
    }

    @JvmStatic
    fun removeAggregationMetrics(name: String?) {
        (metricTriggerMap as MutableMap<String?, AggregationNameMetric>).remove(name)
    }

    @JvmStatic
    fun getAggregationMetrics() : ConcurrentHashMap<String, AggregationNameMetric> {
        return metricTriggerMap
    }

    /**
     * Synchronized so that concurrent adds to the same name neither lose count increments nor
     * replace each other's new aggregates.
     */
    @JvmStatic
    @Synchronized
    fun addAggregationMetric(metric: Metric): AggregationNameMetric {
        var nameMetric = metricTriggerMap[metric.name]
        if (nameMetric == null) {
            nameMetric =
                AggregationNameMetric(metric.name, ConcurrentHashMap(), 0, SystemClock.elapsedRealtime())
        }
        var aggregationKeyMetric = nameMetric.uniqueKeyMetricMap[metric.uniqueKey]
        if (aggregationKeyMetric == null) {
            aggregationKeyMetric = AggregationKeyMetric(metric)
        } else {
            aggregationKeyMetric.update(metric)
        }
        nameMetric.uniqueKeyMetricMap[metric.uniqueKey] = aggregationKeyMetric
        // Count rises once per metric whatever its key, e.g. three metrics over two keys give
        // count 3 with a map size of 2.
        nameMetric.count++
        metricTriggerMap[metric.name] = nameMetric
        // Every addition persists the key's updated aggregate as an Add action.
        enqueueMetric(aggregationKeyMetric)
        return nameMetric
    }


    private fun enqueueMetric(metric: AggregationKeyMetric) {
        var metricRecord = MetricUtils.getMetricRecord(metric)
        val action = MetricDBAction()
        action.metrics.add(metricRecord)
        action.type = MetricDBAction.Type.Add
        MetricPersistor.enqueueDBAction(action)
    }


}
