package com.kwai.library.kwaiplayerkit.log

import androidx.core.util.Pools
import com.kwai.library.kwaiplayerkit.common.GothamCommonPlugins
import org.json.JSONObject
import kotlin.random.Random

/**
 * Reports one ended trace to the kit's log ("gotham_trace") when the config asks for it: always
 * for a trace ended by an ANR, else for a slow one in the sampled ratio. Pooled: it goes back to
 * [reportObjPool] once run.
 */
internal class GothamTraceReportRunnable(
    var reportObj: GothamTraceReportObj?,
    var configProvider: Lazy<JSONObject?>?,
) : Runnable {

    companion object {
        val reportObjPool = Pools.SynchronizedPool<GothamTraceReportRunnable>(8)
        private const val EVENT_KEY = "gotham_trace"
    }

    override fun run() {
        val report = reportObj
        val config = configProvider?.value
        reportObj = null
        configProvider = null
        if (report != null && shouldReport(report, config)) {
            GothamCommonPlugins.getPlayerKitLog().logGothamDefaultCustomEvent(EVENT_KEY, report.toJson().toString())
        }
        reportObjPool.release(this)
    }

    private fun shouldReport(report: GothamTraceReportObj, config: JSONObject?): Boolean {
        if (report.anr) {
            return true
        }
        val ratio = config?.optDouble("ratio", 0.0) ?: 0.0
        val threshold = config?.optLong("costThresholdMs", 100L) ?: 100L
        return report.timeCostMs >= threshold && Random.nextDouble() < ratio
    }
}
