/*
 * Starts a feed ad load from the network only when the app's feed source config contains a
 * "ksUnion" entry, and passes the first returned ad and its ecpm to a FeedAdListener. loadFeedAd
 * first records which sources are configured and reports them with the sessionId. It then stamps
 * lastShowTime and runs a FeedRequest for the feed position. FeedRequestCallback turns an empty
 * template list into an error with code 102 and moves both outcomes onto a work thread as
 * FeedSuccessTask or FeedErrorTask. Those tasks read the shared lastShowTime when they run, so
 * durations are measured from the latest loadFeedAd call.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion

import com.kwai.theater.component.base.ad.AdRequestTask
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger
import com.kwai.theater.component.base.ad.union.widget.UnionAdConfig
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.response.ad.listener.FeedAdListener
import com.kwai.theater.framework.core.response.helper.AdInfoFields
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.ThreadUtils

class KwaiUnionFeedLoader {
    companion object {

        /**
         * Each loadFeedAd that passes the config check writes this value, and the tasks read it
         * directly instead of keeping a per-callback copy. For example, loads started at 1000 ms
         * and 1200 ms that both finish at 1500 ms each report a duration of 300.
         */
        var lastShowTime = System.currentTimeMillis()

        fun getFeedPosId() = UnionAdConfig.KWAI_UNION_FEED_POS_ID.toLong()

        fun loadFeedAd(
            listener: FeedAdListener,
            loadCount: Int,
            sessionId: String
        ) {
            // Each matching entry appends one id, in config order, so a repeated sdkName appends
            // its id again and unknown names are skipped. With entries kwai and ksUnion, the list
            // is [2, 1].
            var hasKwaiUnionFeed = false
            val supportAdList = mutableListOf<Int>()
            // Collect the monitor ids of all configured sources; only a "ksUnion" source enables this loader
            AppConfig.getInstance().feedConfig?.sourceConfig?.adItems?.forEach {
                when (it.sdkName) {
                    "kwai" -> {
                        supportAdList.add(2)
                    }

                    "ksUnion" -> {
                        hasKwaiUnionFeed = true
                        supportAdList.add(1)
                    }

                    "csj" -> {
                        supportAdList.add(5)
                    }
                    "ylh" -> {
                        supportAdList.add(4)
                    }

                    "bqt" -> {
                        supportAdList.add(3)
                    }
                }
            }

            // A null config, or one without "ksUnion", returns here before anything is reported,
            // and the listener is never called.
            if (!hasKwaiUnionFeed) {
                return
            }

            lastShowTime = System.currentTimeMillis()
            val impl = SceneImpl(getFeedPosId()).apply {
                adStyle = 1
            }
            val request = FeedRequest(impl)
            // This is reported before the request is sent, so it does not depend on the network
            // outcome.
            FeedAdPerformanceLogger.reportLoadSuccess(
                supportAdList,
                1,
                sessionId
            )
            request.execute(
                FeedRequestCallback(listener, sessionId)
            )
        }

        private class FeedRequest(private val impl: SceneImpl) : AdRequestTask(impl) {
            override fun createRequest(): AdRequest {
                return AdRequest(impl)
            }

            override fun parseResponse(dataBody: String): AdResultData {
                val resultData = AdResultData.createFromResponseJson(dataBody, impl)
                return resultData
            }
        }

        private class FeedRequestCallback(
            private val listener: FeedAdListener,
            private val sessionId: String
        ) :
            NetworkCallback<AdRequest, AdResultData>() {

            /**
             * The empty-list check and the missing-template path below both call this method as
             * well. Each of those paths therefore runs the base error handling before
             * FeedErrorTask is queued.
             */
            override fun onError(request: AdRequest, errorCode: Int, errorMsg: String) {
                super.onError(request, errorCode, errorMsg)
                ThreadUtils.runOnWorkThread(
                    FeedErrorTask(
                        listener,
                        errorCode,
                        errorMsg,
                        sessionId
                    )
                )
            }

            override fun onSuccess(request: AdRequest, adResultData: AdResultData) {
                super.onSuccess(request, adResultData)

                // The try covers only the check and the queuing. Exceptions inside
                // FeedSuccessTask.doTask happen later on the work thread and are not caught here.
                try {
                    if (CollectionUtils3.isEmpty(adResultData.adTemplateList)) {
                        onError(request, 102, "快手联盟信息流广告adList is empty")
                    } else {

                        ThreadUtils.runOnWorkThread(
                            FeedSuccessTask(
                                adResultData,
                                this,
                                request,
                                listener,
                                sessionId
                            )
                        )
                    }
                } catch (e: Throwable) {
                    Logger2.printError(e)
                }
            }

            class FeedErrorTask(
                private val listener: FeedAdListener,
                private val errorCode: Int,
                private val errorMsg: String,
                private val sessionId: String
            ) : TaskRunnable() {
                override fun doTask() {
                    listener.onAdError(errorCode, errorMsg)
                    // Passes the shared start timestamp itself, not an elapsed time, unlike
                    // reportLoadDuration in FeedSuccessTask.
                    FeedAdPerformanceLogger.reportLoadFailedWithDuration(
                        1,
                        errorCode,
                        errorMsg, lastShowTime,
                        sessionId
                    )
                }
            }

            class FeedSuccessTask(
                private val data: AdResultData,
                private val callback: FeedRequestCallback,
                private val request: AdRequest,
                private val listener: FeedAdListener,
                private val sessionId: String
            ) : TaskRunnable() {
                override fun doTask() {

                    // Only the first template's ecpm is used, but the listener receives the whole
                    // AdResultData.
                    data.firstAdTemplate?.let {
                        val ecpm = AdInfoFields.getEcpm(AdTemplateHelper.toAdInfo(it))
                        listener.onResultData(ecpm, data)

                        FeedAdPerformanceLogger.reportLoadDuration(
                            1,
                            System.currentTimeMillis() - lastShowTime,
                            ecpm,
                            sessionId
                        )
                    } ?: run {
                        callback.onError(request, 102, "快手联盟信息流广告firstAdTemplate is null")
                    }
                }
            }
        }
    }
}
