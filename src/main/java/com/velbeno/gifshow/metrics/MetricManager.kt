/*
 * Takes metrics from any thread and runs their processing serially on one background handler
 * thread. Each metric is either reported at once when it is a percentile metric, or added to
 * MetricRegistry's per-name aggregate. The aggregate is flushed through MetricTrigger once its
 * count or age passes the configured limits. init must run first: it clamps the config, wires the
 * log event trigger and opens the metric database on the worker thread. Until that finishes,
 * metrics are held in a pending queue, but only while the switch from setMetricSwitch is enabled.
 */
package com.velbeno.gifshow.metrics

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.SystemClock

import com.velbeno.gifshow.metrics.model.Metric
import com.velbeno.gifshow.metrics.model.MetricsTriggerConfig
import com.velbeno.gifshow.metrics.persistent.MetricPersistor
import com.velbeno.utility.KLogger

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

object MetricManager {

    private val metricTrigger: MetricTrigger =
        MetricTrigger()
    private var mWorkHandler: Handler? = null
    /**
     * Clamp bounds applied in init: five hours is 5 * 60 * 60 * 1000 = 18,000,000 ms, and counts
     * stay between 1 and 5000.
     */
    private const val MAX_DURATION_TIME = 5 * 60 * 60 * 1000L
    private const val MAX_METRIC_COUNT = 5000
    private const val MIN_DURATION_TIME = 1000L
    private const val MIN_METRIC_COUNT = 1
    private var mMetricsConfig: MetricsTriggerConfig? = null
    /**
     * Written on the worker thread once the database is ready, and read on caller threads, so it
     * must be volatile.
     */
    @Volatile
    private var mInitSuccess = false
    /**
     * A concurrent queue because callers offer to it on their own threads while the worker thread
     * polls it.
     */
    private var mMetricPendingQueue: Queue<Metric> = ConcurrentLinkedQueue<Metric>()
    private var mMetricSwitch: IMetricSwitch? = null


    @JvmStatic
    fun addMetric(keyMetric: Metric?) {
        // Before init completes, a metric is kept only if the switch is enabled; otherwise it is
        // dropped.
        if (!mInitSuccess) {
            //初始化未成功，metric数据需要暂存于pendingQueue中
            if (getMetricSwitch().enableMetricsEvent() && keyMetric != null) {
                mMetricPendingQueue.offer(keyMetric)
            }
            return
        }
        // The pending drain is posted before this metric's own task, so the handler's FIFO order
        // processes earlier metrics first.
        if (getMetricSwitch().enableMetricsEvent()) {
            consumePendingMetrics()
        }
        if (keyMetric != null) {
            mWorkHandler?.post(Runnable {

                // Percentile metrics skip aggregation and are reported one by one.
                if (keyMetric.enablePercentile){
                    metricTrigger.reportMetric(keyMetric)
                    return@Runnable
                }

                var aggregationMetric = MetricRegistry.addAggregationMetric(keyMetric)
                val timeStamp = SystemClock.elapsedRealtime()
                // Flushes when either limit is reached, e.g. with maxCount 100 the 100th metric
                // under a name triggers it; startTime is set when the registry first creates that
                // name's aggregate.
                if (mMetricsConfig != null && (aggregationMetric.count >= mMetricsConfig!!.maxCount || (timeStamp - aggregationMetric.startTime) >= mMetricsConfig!!.duration)) {
                    KLogger.i("MetricManager","aggregationMetric.uniqueKeyMetricMap.size = " + aggregationMetric.uniqueKeyMetricMap.size)
                    metricTrigger.triggerMetric(aggregationMetric.name)
                }
            })
        }
    }

    /**
     * 析构排队队列中的Metric任务
     */
    private fun consumePendingMetrics() {
        // One posted task drains the whole queue, applying the same percentile-or-aggregate rule
        // as addMetric.
        if (mMetricPendingQueue.size > 0)
            mWorkHandler?.post {
                while (mMetricPendingQueue.peek() != null) {
                    val metric = mMetricPendingQueue.poll()
                    if (metric != null) {
                        if (metric.enablePercentile){
                            metricTrigger.reportMetric(metric)
                            continue
                        }
                        var aggregationMetric = MetricRegistry.addAggregationMetric(metric)
                        val timeStamp = SystemClock.elapsedRealtime()
                        if (mMetricsConfig != null && (aggregationMetric.count >= mMetricsConfig!!.maxCount || (timeStamp - aggregationMetric.startTime) >= mMetricsConfig!!.duration)) {
                            KLogger.i("MetricManager","aggregationMetric.uniqueKeyMetricMap.size = " + aggregationMetric.uniqueKeyMetricMap.size)
                            metricTrigger.triggerMetric(aggregationMetric.name)
                        }
                    }
                }
            }
    }


    /**
     * One background thread, so all metric and trigger work runs in order without overlap.
     */
    private fun createWorkHandler(): Handler {
        val workThread =
            HandlerThread("client-metric-manager", Process.THREAD_PRIORITY_BACKGROUND)
        workThread.start()
        return Handler(workThread.looper)
    }


    @JvmStatic
    fun init(
        application: Application,
        context: Context,
        logEventTrigger: ILogEventTrigger,
        metricsConfig: MetricsTriggerConfig?
    ) {
        // Clamping edits the config object itself, e.g. duration 36,000,000 becomes 18,000,000,
        // duration 500 becomes 1000, and maxCount 0 becomes 1.
        mMetricsConfig = metricsConfig ?: MetricsTriggerConfig()


        mMetricsConfig?.let {
            if (it.duration > MAX_DURATION_TIME) {
                it.duration = MAX_DURATION_TIME
            }

            if (it.maxCount > MAX_METRIC_COUNT) {
                it.maxCount = MAX_METRIC_COUNT
            }

            if (it.maxCount < MIN_METRIC_COUNT) {
                it.maxCount = MIN_METRIC_COUNT
            }

            if (it.duration < MIN_DURATION_TIME) {
                it.duration = MIN_DURATION_TIME
            }
        }

        metricTrigger.init(logEventTrigger)
        mWorkHandler = createWorkHandler()
        // mInitSuccess flips only after the database opens on the worker thread, so addMetric
        // calls before that still go to the pending queue.
        mWorkHandler?.post {
            MetricPersistor.initDatabase(context, "client-metric")
            mInitSuccess = true;
        }


    }

    @JvmStatic
    fun setMetricSwitch(metricSwitch: IMetricSwitch) {
        mMetricSwitch = metricSwitch
    }

    @JvmStatic
    fun triggerMetrics() {
        // Before init completes, this call does nothing and is not queued for later.
        if (!mInitSuccess)
            return
        mWorkHandler?.post {
            KLogger.i("MetricManager","triggerMetric triggerMetrics")
            metricTrigger.triggerMetrics()
        }
    }

    /**
     * Falls back lazily to a switch that uses the interface default of false.
     */
    fun getMetricSwitch() : IMetricSwitch {
        if (mMetricSwitch == null)
            mMetricSwitch = object : IMetricSwitch{}
        return mMetricSwitch as IMetricSwitch
    }
}
