/*
 * Metric event switch whose default returns false, which MetricManager's fallback switch uses.
 */
package com.velbeno.gifshow.metrics

interface IMetricSwitch {
    fun enableMetricsEvent() = false
}
