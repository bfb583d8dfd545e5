/*
 * Turns metrics into client log events and passes them to the ILogEventTrigger set by init.
 * reportMetric sends one Metric as a MetricEvent at once. triggerMetric snapshots the aggregated
 * entries MetricRegistry holds under one name and packs them into a single AggregationMetricEvent.
 * It then drops those entries from memory and queues their database delete. triggerMetrics runs
 * this for each registered name. Each method first asks PatchProxy and returns early if it reports
 * the call handled.
 */
package com.velbeno.gifshow.metrics

import com.kuaishou.client.log.event.packages.nano.ClientEvent
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.velbeno.gifshow.metrics.model.AggregationKeyMetric
import com.velbeno.gifshow.metrics.model.Metric
import com.velbeno.gifshow.metrics.persistent.MetricDBAction
import com.velbeno.gifshow.metrics.persistent.MetricPersistor
import com.velbeno.utility.KLogger
import java.util.concurrent.ConcurrentHashMap

class MetricTrigger {

    /**
     * Stays null until init; while null, the null-safe addLogEvent calls below send nothing.
     */
    private var logEventTrigger: ILogEventTrigger? = null

    fun init(logEventTrigger: ILogEventTrigger) {
        if (PatchProxy.applyVoidOneRefs(logEventTrigger, this, MetricTrigger::class.java, "1")) {
            return
        }
        this.logEventTrigger = logEventTrigger
    }

    fun reportMetric(metric: Metric) {
        if (PatchProxy.applyVoidOneRefs(metric, this, MetricTrigger::class.java, "2")) {
            return
        }
        // Copies the fields one to one; number becomes the event value.
        val event = ClientEvent.MetricEvent()
        event.labels = metric.labels
        event.name = metric.name
        event.biz = metric.biz
        event.value = metric.number
        logEventTrigger?.addLogEvent(event)
    }

    fun triggerMetric(name: String?) {
        if (PatchProxy.applyVoidOneRefs(name, this, MetricTrigger::class.java, "3")) {
            return
        }
        if (name.isNullOrEmpty()) {
            return
        }

        val aggregationMetricEvent = ClientEvent.AggregationMetricEvent()
        // Copying into a new map gives a fixed snapshot, so entries added to the live map during
        // the loop are neither sent nor deleted here.
        val uniqueKeyMetricMap = ConcurrentHashMap(prepareMetrics(name))
        if (uniqueKeyMetricMap.isNullOrEmpty()) {
            return
        }

        var index = 0
        // The array is sized from the snapshot, so each entry gets one slot; with 3 entries,
        // indices 0 to 2 are filled.
        val metricArray = arrayOfNulls<ClientEvent.AggregationMetric>(uniqueKeyMetricMap.size)
        uniqueKeyMetricMap.values.forEach { aggregationKeyMetric ->
            if (index < metricArray.size) {
                metricArray[index] = ClientEvent.AggregationMetric().apply {
                    biz = aggregationKeyMetric.biz
                    this.name = aggregationKeyMetric.name
                    labels = aggregationKeyMetric.labels
                    // Each entry carries its statistics as four named values, with count widened
                    // to Double.
                    values = hashMapOf<String, Double>()
                    values["sum"] = aggregationKeyMetric.sum
                    values["count"] = aggregationKeyMetric.count.toDouble()
                    values["max"] = aggregationKeyMetric.max
                    values["min"] = aggregationKeyMetric.min
                }
            }
            index++
        }
        aggregationMetricEvent.metrics = metricArray
        logEventTrigger?.addLogEvent(aggregationMetricEvent)

        //删除该标识内存中的信息
        deleteMetrics(name, uniqueKeyMetricMap)
    }


    fun triggerMetrics() {
        if (PatchProxy.applyVoid(this, MetricTrigger::class.java, "4")) {
            return
        }
        val aggregationMetrics = MetricRegistry.getAggregationMetrics()
        if (aggregationMetrics.isNullOrEmpty()) {
            return
        }

        // Each name goes through triggerMetric, which may remove it from the registry once its
        // entries are gone.
        val keys = MetricRegistry.getAggregationMetrics().keys
        keys.forEach {
            triggerMetric(it)
        }
    }

    private fun deleteMetrics(
        name: String,
        uniqueKeyMetricMap: ConcurrentHashMap<Int, AggregationKeyMetric>
    ) {
        if (PatchProxy.applyVoidTwoRefs(name, uniqueKeyMetricMap, this, MetricTrigger::class.java, "6")) {
            return
        }
        // Keys are captured as a list before the live map is touched, for the database action
        // below.
        val uniqueKeysOfMetrics = uniqueKeyMetricMap.keys.toList()
        // The reported entries are removed from memory at once, and the name only when none remain,
        // but the database delete is only queued.
        val liveMetricMap = MetricRegistry.getAggregationMetrics()[name]?.uniqueKeyMetricMap
        // Two-argument remove deletes a key only while it still maps to the same object that was
        // sent, so an entry replaced after the snapshot stays.
        uniqueKeyMetricMap.forEach { (key, metric) -> liveMetricMap?.remove(key, metric) }
        if (liveMetricMap.isNullOrEmpty()) {
            MetricRegistry.removeAggregationMetrics(name)
        }
        MetricPersistor.enqueueDBAction(MetricDBAction().apply {
            metricUniqueKeys = uniqueKeysOfMetrics.toMutableList()
            type = MetricDBAction.Type.Delete
        })
    }

    /**
     * Returns the live map for the name rather than a copy, or an empty map when the name is null,
     * empty or not registered; triggerMetric makes the copy.
     */
    private fun prepareMetrics(name: String?): ConcurrentHashMap<Int, AggregationKeyMetric> {
        val result = PatchProxy.applyOneRefs(name, this, MetricTrigger::class.java, "5")
        if (result !== PatchProxyResult::class.java) {
            return result as ConcurrentHashMap<Int, AggregationKeyMetric>
        }
        if (name.isNullOrEmpty()) {
            KLogger.i("MetricManager", "triggerMetric name = null")
            return ConcurrentHashMap()
        }
        KLogger.i("MetricManager", "prepareMetrics triggerMetric name = $name")
        return MetricRegistry.getAggregationMetrics()[name]?.uniqueKeyMetricMap ?: ConcurrentHashMap()
    }
}
