/*
 * Reports events to the configured statistics service on one background thread. Events that miss
 * the sample are dropped unless sampling is turned off, and non-string params are turned into JSON
 * with Gson first.
 */
package com.kwai.kxb.stat

import android.annotation.SuppressLint
import com.google.gson.GsonBuilder
import com.kwai.async.Async
import com.kwai.kxb.KxbManager
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * 数据上报
 */
@SuppressLint("AvoidRxSchedulers")
internal object StatLogger {


    /**
     * A single thread keeps reports in the order they were submitted and off the caller's thread.
     */
    private val mLogSchedulers: Scheduler = Schedulers.from(
        Async.newSingleThreadExecutor("kxb-log")
    )

    private val mGson = GsonBuilder().create()

    private val mStatServiceDelegate by lazy { KxbManager.kxbConfig.statisticsService }

    private val mStatService get() = mStatServiceDelegate

    private fun getValueString(value: Any): String {
        // Strings pass through as they are, so they are not wrapped in JSON quotes a second time.
        return if (value is String) value else mGson.toJson(value)
    }

    private fun shouldStatEvent(key: String, bundleId: String?, shouldSample: Boolean): Boolean {
        if (!shouldSample) return true
        return EventSampler.isHitSample(key, bundleId)
    }

    /**
     * 日志上报
     * @param shouldSample 是否进行采样，默认为true
     */
    fun logEvent(key: String, params: Any, bundleId: String? = null, shouldSample: Boolean = true) {
        mLogSchedulers.scheduleDirect {
            // The sampling check runs on the log thread, so the caller never waits for the config
            // lookup.
            if (!shouldStatEvent(key, bundleId, shouldSample)) return@scheduleDirect

            val value = getValueString(params)

            mStatService.logEvent(key, value)
        }
    }
}
