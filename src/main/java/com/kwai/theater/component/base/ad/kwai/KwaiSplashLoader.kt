/*
 * Requests a main-site splash ad over the network and passes the outcome to a UnionAdCallback on
 * the UI thread, reporting load errors and timings to SplashMonitorReporter. loadSplashAd stamps
 * lastShowTime, then builds a KwaiSplashCallback that copies the stamp and runs a
 * KwaiSplashRequest with it. The request builds a KwaiAdRequest and parses the reply body as JSON
 * into KwaiAdResultData. Both network outcomes are moved to the UI thread. A reply that has no ad
 * info is sent back down the error path with code 102.
 */
package com.kwai.theater.component.base.ad.kwai

import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdRequest
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdResultData
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.core.response.helper.AdInfoConverter
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.ThreadUtils
import org.json.JSONObject

class KwaiSplashLoader {
    companion object {
        /**
         * Start time of the latest load. Each callback copies it when created, so a second load
         * started before the first finishes leaves the first one's measured duration intact.
         */
        var lastShowTime = System.currentTimeMillis()

        @JvmStatic
        fun loadSplashAd(
            fromCache: Boolean,
            splashAdListener: UnionAdCallback,
            reportFull: Boolean
        ) {
            // The stamp must be written before the callback is constructed, because the callback
            // reads startTime only once, at construction. If the two steps were swapped, this load
            // would be measured from the previous call's start.
            lastShowTime = System.currentTimeMillis()
            KwaiSplashRequest().execute(
                KwaiSplashCallback(
                    splashAdListener,
                    fromCache,
                    reportFull
                )
            )
        }

        private class KwaiSplashCallback(
            val splashAdListener: UnionAdCallback,
            val fromCache: Boolean,
            val reportFull: Boolean
        ) : NetworkCallback<KwaiAdRequest, KwaiAdResultData>() {
            private val startTime = lastShowTime

            /**
             * Runs the base error handling first, then posts notifyError to the UI thread, so the
             * listener is notified on the UI thread.
             */
            override fun onError(request: KwaiAdRequest, errorCode: Int, errMsg: String) {
                super.onError(request, errorCode, errMsg)
                ThreadUtils.runOnUiThread {
                    notifyError(splashAdListener, errorCode, errMsg, fromCache)
                }
            }

            override fun onSuccess(request: KwaiAdRequest, response: KwaiAdResultData) {
                super.onSuccess(request, response)
                ThreadUtils.runOnUiThread {
                    notifySuccess(
                        response,
                        this,
                        request,
                        splashAdListener,
                        fromCache,
                        reportFull
                    )
                }

            }

            /**
             * Notifies the listener before reporting. If either call throws, the throwable is only
             * logged, so a listener that throws also prevents the report.
             */
            fun notifyError(
                splashAdListener: UnionAdCallback,
                errorCode: Int,
                errMsg: String,
                fromCache: Boolean
            ) {
                try {
                    splashAdListener.onAdError(2, errorCode, errMsg)
                    SplashMonitorReporter.reportSplashLoadErrorCode(
                        2,
                        errorCode,
                        errMsg,
                        0,
                        fromCache
                    )
                } catch (throwable: Throwable) {
                    Logger2.printError(throwable)
                }
            }

            /**
             * callback is this same instance. When kwaiAdInfo is missing, the code re-enters
             * onError, which runs the base error handling and posts notifyError with code 102 as a
             * separate UI task.
             */
            fun notifySuccess(
                response: KwaiAdResultData,
                callback: KwaiSplashCallback,
                request: KwaiAdRequest,
                splashAdListener: UnionAdCallback,
                fromCache: Boolean,
                reportFull: Boolean
            ) {
                try {
                    response.kwaiAdInfo?.let {
                        val resultData = AdInfoConverter.convert(it)
                        // The ecpm given to the listener is the same value reported below. It is
                        // read from adBaseInfo of the raw ad info, not from the converted
                        // resultData.
                        splashAdListener.onResultData(
                            2,
                            it.adBaseInfo.ecpm,
                            resultData
                        )

                        // Duration is measured from startTime. For example, a load started at
                        // 1000 ms and finished at 1350 ms reports 350.
                        SplashMonitorReporter.reportSplashLoadTimesFull(
                            2,
                            System.currentTimeMillis() - startTime,
                            it.adBaseInfo.ecpm,
                            fromCache,
                            AdInfoHelper.getVideoUrl(it),
                            RenderType.SELF_RENDER.value,
                            reportFull
                        )
                    } ?: run {
                        callback.onError(request, 102, "快手主站开屏广告adInfo is null")
                    }

                } catch (throwable: Throwable) {
                    Logger2.printError(throwable)
                }
            }
        }

        private class KwaiSplashRequest : NetworkRequest2<KwaiAdRequest, KwaiAdResultData>() {
            override fun createRequest(): KwaiAdRequest {
                return KwaiAdRequest()
            }

            /**
             * JSONObject throws JSONException when dataBody is not a JSON object, and nothing in
             * this method catches it.
             */
            override fun parseResponse(dataBody: String): KwaiAdResultData {
                val resultData = KwaiAdResultData()
                resultData.parseJson(JSONObject(dataBody))
                return resultData
            }
        }
    }
}
