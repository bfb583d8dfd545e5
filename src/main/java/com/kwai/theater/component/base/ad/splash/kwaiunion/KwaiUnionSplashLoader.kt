/*
 * Loads a union splash ad from the network for the configured splash position and passes the first
 * returned ad and its ecpm to a UnionAdCallback, reporting errors and load times to
 * SplashMonitorReporter. loadSplashAd stamps lastShowTime, builds a SceneImpl with ad style 4 and
 * runs a SplashRequest with a SplashRequestCallback that copies the stamp into startTime. The
 * callback turns an empty template list into error code 102 and queues both outcomes on a work
 * thread as a SplashSuccessTask or a SplashErrorTask. A success task that finds no first template
 * sends the load back into onError.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion

import com.kwai.theater.component.base.ad.AdRequestTask
import com.kwai.theater.component.base.ad.union.monitor.splash.SplashMonitorReporter
import com.kwai.theater.component.base.ad.union.widget.UnionAdCallback
import com.kwai.theater.component.base.ad.union.widget.UnionAdConfig
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.response.helper.AdInfoFields
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.ThreadUtils

class KwaiUnionSplashLoader {

    companion object {
        /**
         * Start time of the latest splash load; each callback copies it when created. It is
         * separate from the feed and main-site loaders, so those loaders do not affect each other's
         * timings.
         */
        var lastShowTime = System.currentTimeMillis()

        @JvmStatic
        fun loadSplashAd(
            fromCache: Boolean,
            splashAdListener: UnionAdCallback
        ) {
            // This must stay before the SplashRequestCallback is constructed, because startTime is
            // copied from it at that moment.
            lastShowTime = System.currentTimeMillis()

            val impl = SceneImpl(UnionAdConfig.KWAI_UNION_SPLASH_POS_ID.toLong()).apply {
                adStyle = 4
            }
            SplashRequest(impl).execute(
                SplashRequestCallback(
                    splashAdListener,
                    fromCache
                )
            )
        }

        private class SplashRequest(private val impl: SceneImpl) : AdRequestTask(impl) {
            override fun createRequest(): AdRequest {
                return AdRequest(impl)
            }

            override fun parseResponse(dataBody: String): AdResultData {
                val resultData = AdResultData.createFromResponseJson(dataBody, impl)
                return resultData
            }
        }

        private class SplashRequestCallback(
            private val splashAdListener: UnionAdCallback,
            private val fromCache: Boolean
        ) :
            NetworkCallback<AdRequest, AdResultData>() {

            /**
             * The value is fixed per load, so a later overlapping call does not change this load's
             * duration. For example, a load started at 2000 ms whose success task runs at 2600 ms
             * reports 600.
             */
            private val startTime = lastShowTime

            /**
             * The empty-list check and SplashSuccessTask also call this method, so those paths run
             * the base error handling as well before SplashErrorTask is queued.
             */
            override fun onError(request: AdRequest, errorCode: Int, errorMsg: String) {
                super.onError(request, errorCode, errorMsg)
                ThreadUtils.runOnWorkThread(
                    SplashErrorTask(
                        splashAdListener,
                        errorCode,
                        errorMsg,
                        fromCache
                    )
                )
            }

            override fun onSuccess(request: AdRequest, adResultData: AdResultData) {
                super.onSuccess(request, adResultData)

                // Only the check and the queuing are guarded; the tasks run later on the work
                // thread, outside this try.
                try {
                    if (CollectionUtils3.isEmpty(adResultData.adTemplateList)) {
                        onError(request, 102, "快手联盟开屏广告adList is empty")
                    } else {

                        ThreadUtils.runOnWorkThread(
                            SplashSuccessTask(
                                adResultData,
                                this,
                                request,
                                splashAdListener,
                                fromCache
                            )
                        )
                    }
                } catch (e: Throwable) {
                    Logger2.printError(e)
                }
            }

            class SplashErrorTask(
                private val splashAdListener: UnionAdCallback,
                private val errorCode: Int,
                private val errorMsg: String,
                private val fromCache: Boolean
            ) : TaskRunnable() {
                override fun doTask() {
                    // The listener is notified first, then the report is sent. Unlike in the
                    // main-site loader, both run on a work thread rather than the UI thread.
                    splashAdListener.onAdError(1, errorCode, errorMsg)
                    SplashMonitorReporter.reportSplashLoadErrorCode(
                        1,
                        errorCode,
                        errorMsg,
                        0,
                        fromCache
                    )
                }
            }

            class SplashSuccessTask(
                private val data: AdResultData,
                private val callback: SplashRequestCallback,
                private val request: AdRequest,
                private val splashAdListener: UnionAdCallback,
                private val fromCache: Boolean
            ) : TaskRunnable() {
                override fun doTask() {

                    // The listener gets the first template's ecpm together with the full
                    // AdResultData, and the same ecpm is reported with the load time.
                    data.firstAdTemplate?.let {
                        val ecpm = AdInfoFields.getEcpm(AdTemplateHelper.toAdInfo(it))
                        splashAdListener.onResultData(1, ecpm, data)
                        // Unlike the main-site loader's reportSplashLoadTimesFull, this report
                        // takes a title from the first template instead of a video url and has no
                        // reportFull flag.
                        SplashMonitorReporter.reportSplashLoadTimes(
                            1,
                            System.currentTimeMillis() - callback.startTime,
                            ecpm,
                            fromCache,
                            AdInfoFields.getWeakRightTitle(AdTemplateHelper.toAdInfo(data.firstAdTemplate)),
                            RenderType.SELF_RENDER.value
                        )
                    } ?: run {
                        callback.onError(request, 102, "快手联盟开屏广告firstAdTemplate is null")
                    }
                }
            }
        }
    }
}
