/*
 * Fetches one banner ad as a suspending call. The type number picks one of two internal network
 * requests (types 1 and 2) or one of three third-party SDK load models (types 3 to 5). Each path's
 * callback resumes the same CancellableContinuation. A result resumes the caller with a non-null
 * AdResultData, and a failure that is handled resumes it with an AdException, so callers see
 * failures as thrown exceptions rather than as null. Every resume goes through
 * handleResumeWithSuccess or handleResumeWithFailed, which check the continuation's state first,
 * so a late, repeated or post-cancellation callback is dropped instead of throwing.
 */
package com.kwai.theater.component.feedAd.banner.request.manager

import com.kwai.apm.LifecycleCallbacksHandler
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.AdNetworking
import com.kwai.theater.component.base.ad.union.log.AdThirdReportManager
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper
import com.kwai.theater.component.feedAd.banner.request.AdBannerRequest
import com.kwai.theater.component.feedAd.banner.request.AdBannerResponse
import com.kwai.theater.component.feedAd.banner.request.manager.model.AdException
import com.kwai.theater.component.feedAd.banner.request.manager.third.BdBannerLoadModel
import com.kwai.theater.component.feedAd.banner.request.manager.third.CsjBannerLoadModel
import com.kwai.theater.component.feedAd.banner.request.manager.third.YlhBannerLoadModel
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.banner.AdInternalCallback
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.network.core.network.ErrorCode
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.ObjectUtil
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * 适配广告内部广告请求
 */
object BannerAdAdapter {

    /**
     * 拉取广告数据
     *
     * @param type 1:koko广告  2：kwai更多剧广告数据 3:外部sdk广告 - baidu 4:外部sdk广告 - ylh 5:外部sdk广告 - csj
     */
    @JvmStatic
    suspend fun fetchDataFromExternalService(type: Int, tubeId: String?): AdResultData? =
        suspendCancellableCoroutine { cont ->
            when (type) {
                // Branch 1 builds an AdNetworking request on a scene with a fixed id and adStyle
                // 5. createRequest and parseData capture the same scene instance, so the parsed
                // AdResultData is built against the scene the request was sent with.
                1 -> {
                    val scene = SceneImpl(10914000052L)
                    scene.adStyle = 5
                    val request = object : AdNetworking<AdResultData>(scene) {
                        override fun createRequest(): AdRequest {
                            return AdRequest(scene)
                        }

                        // Parsing is delegated entirely to AdResultData.createFromResponseJson
                        // with the captured scene; data may arrive as null here.
                        override fun parseData(data: String?): AdResultData {
                            return AdResultData.createFromResponseJson(data, scene)
                        }
                    }
                    // The start report for this branch passes an empty string where the other
                    // branches pass tubeId; tubeId is not used anywhere in branch 1.
                    KCLogReporter.reportBannerRequestStart(
                        1,
                        ""
                    )
                    // The elapsed time is measured from a start time kept local to this request,
                    // so a newer request does not shorten it.
                    val startTimeStamp = System.currentTimeMillis()
                    request.request(object : RequestListenerAdapter<AdRequest, AdResultData>() {
                        // A transport or server error resumes with an AdException whose first
                        // value is the branch number 1 and whose second is the networking error
                        // code; no failed report is sent from this method.
                        override fun onError(request: AdRequest, errorCode: Int, errorMsg: String) {
                            super.onError(request, errorCode, errorMsg)
                            handleResumeWithFailed(
                                AdException(1, errorCode, errorMsg, null),
                                cont
                            )
                        }

                        override fun onSuccess(
                            request: AdRequest,
                            adResultData: AdResultData
                        ) {
                            super.onSuccess(request, adResultData)
                            // Taken before the emptiness check but read only by the success report
                            // below.
                            val consumedTimeStamp = System.currentTimeMillis() - startTimeStamp
                            // A response with no templates is turned into a failure by calling
                            // this listener's own onError, which resumes with AdException(1,
                            // ERROR_DATA_EMPTY code, message). The failed report follows, and
                            // return stops the success path, so firstAdTemplate is never read from
                            // an empty list.
                            if (ObjectUtil.isEmpty(adResultData.adTemplateList)) {
                                onError(
                                    request,
                                    ErrorCode.ERROR_DATA_EMPTY.errorCode,
                                    ErrorCode.ERROR_DATA_EMPTY.msg
                                )
                                KCLogReporter.reportBannerRequestFailed(
                                    1,
                                    ErrorCode.ERROR_DATA_EMPTY.errorCode,
                                    ErrorCode.ERROR_DATA_EMPTY.msg
                                )
                                return
                            }
                            // The caller is resumed before the success report is built. creativeId
                            // and mBidEcpm both come from the first template, which the check
                            // above guarantees exists.
                            handleResumeWithSuccess(adResultData, cont)
                            val creativeId =
                                AdTemplateHelper.getCreativeId(adResultData.firstAdTemplate)
                            KCLogReporter.reportBannerRequestSuccess(
                                1,
                                consumedTimeStamp,
                                adResultData.llsid,
                                creativeId,
                                adResultData.firstAdTemplate.mBidEcpm
                            )
                        }
                    })
                }

                2 -> {
                    // Branch 2 sends an AdBannerRequest built from tubeId, and parseData hands the
                    // whole response body to AdBannerResponse.parseJson as one JSONObject.
                    val request = object : Networking<AdBannerRequest, AdBannerResponse>() {
                        override fun createRequest(): AdBannerRequest {
                            return AdBannerRequest(tubeId)
                        }

                        override fun parseData(dataBody: String): AdBannerResponse {
                            val bannerResponse = AdBannerResponse()
                            bannerResponse.parseJson(JSONObject(dataBody))
                            return bannerResponse
                        }
                    }
                    KCLogReporter.reportBannerRequestStart(
                        2,
                        tubeId
                    )
                    val startTimeStamp = System.currentTimeMillis()
                    request.request(object :
                        RequestListenerAdapter<AdBannerRequest, AdBannerResponse>() {
                        override fun onError(
                            request: AdBannerRequest,
                            errorCode: Int,
                            errorMsg: String
                        ) {
                            super.onError(request, errorCode, errorMsg)
                            handleResumeWithFailed(
                                AdException(2, errorCode, errorMsg, null),
                                cont
                            )
                        }

                        override fun onSuccess(
                            request: AdBannerRequest,
                            response: AdBannerResponse
                        ) {
                            super.onSuccess(request, response)
                            val consumedTimeStamp = System.currentTimeMillis() - startTimeStamp
                            var adResultData: AdResultData? = null
                            // Only entry 0 is converted: a response listing three ad infos yields
                            // a result for the first one, stamped with the response's llsid and
                            // adType 2, and the other two are ignored.
                            if (!response.mAdInfoList.isEmpty()) {
                                adResultData = response.mAdInfoList[0].createAdResultData()
                                adResultData.llsid = response.llsid
                                adResultData.adType = 2
                            }

                            // adResultData stays null only when mAdInfoList was empty, and that
                            // case falls through to onError below.
                            if (adResultData != null) {
                                handleResumeWithSuccess(adResultData, cont)

                                val creativeId =
                                    AdInfo2Helper.getCreativeId(adResultData.kwaiAdInfo)
                                // Unlike branch 1, the creative id and ecpm are read from
                                // kwaiAdInfo rather than from an ad template.
                                KCLogReporter.reportBannerRequestSuccess(
                                    2,
                                    consumedTimeStamp,
                                    adResultData.llsid,
                                    creativeId,
                                    adResultData.kwaiAdInfo.adBaseInfo.ecpm
                                )
                                // Without this return a successful response would also reach the
                                // empty-data onError below and attempt a second resume.
                                return

                            }

                            // An empty list ends as AdException(2, ERROR_DATA_EMPTY code, message)
                            // through the listener's onError; unlike branch 1, no failed report is
                            // sent here.
                            onError(
                                request,
                                ErrorCode.ERROR_DATA_EMPTY.errorCode,
                                ErrorCode.ERROR_DATA_EMPTY.msg
                            )
                        }
                    })
                }

                // Branches 3 to 5 pass the current activity to a third-party load model and wait
                // on its AdInternalCallback. Only the start is logged to KCLogReporter; failures
                // are reported through AdThirdReportManager under the fixed network and position
                // names with the current AdBiddingProcessor session id.
                3 -> {
                    KCLogReporter.reportBannerRequestStart(
                        3, tubeId
                    )
                    BdBannerLoadModel().preloadSdkBanner(
                        LifecycleCallbacksHandler.getCurrentActivity(), object : AdInternalCallback {
                            // In this branch the four-argument onError only delegates to super and
                            // does not resume the coroutine; the three-argument overload below is
                            // the one that fails the request.
                            override fun onError(
                                errorCode: Int,
                                subCode: Int,
                                message: String?,
                                feedAdapter: IHostGdtAdFeed?,
                            ) {
                                super.onError(errorCode, subCode, message, feedAdapter)
                            }

                            // The exception carries the SDK's own errorCode and subCode instead of
                            // the branch number, and feedAdapter is null.
                            override fun onError(errorCode: Int, subCode: Int, message: String?) {
                                super.onError(errorCode, subCode, message)
                                AdThirdReportManager.reportAdRequestFailTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                        "BAIDU",
                                        "BAIDU_BANNER_POS_ID",
                                        0L,
                                    ).sessionId(AdBiddingProcessor.getSessionId()).build()
                                )
                                handleResumeWithFailed(
                                    AdException(errorCode, subCode, message, null),
                                    cont
                                )
                            }

                            override fun onComplete(adResultData: AdResultData?) {
                                super.onComplete(adResultData)
                                // A non-null result resumes as success. A null one is reported as
                                // a failed request and resumes with AdException(3, -1,
                                // "Unsupported ad type").
                                if (adResultData != null) {
                                    handleResumeWithSuccess(adResultData, cont)
                                    return
                                }

                                AdThirdReportManager.reportAdRequestFailTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                        "BAIDU",
                                        "BAIDU_BANNER_POS_ID",
                                        0L,
                                    ).sessionId(AdBiddingProcessor.getSessionId()).build()
                                )

                                handleResumeWithFailed(
                                    AdException(
                                        3, -1, "Unsupported ad type", null
                                    ), cont
                                )
                            }
                        })
                }

                4 -> {
                    KCLogReporter.reportBannerRequestStart(
                        4, tubeId
                    )
                    YlhBannerLoadModel().preloadSdkBanner(
                        LifecycleCallbacksHandler.getCurrentActivity(), object : AdInternalCallback {
                            // Compared with branches 3 and 5 the overloads swap roles: this
                            // four-argument onError reports and fails the request, while the
                            // three-argument one only calls super.
                            override fun onError(
                                errorCode: Int,
                                subCode: Int,
                                message: String?,
                                feedAdapter: IHostGdtAdFeed?,
                            ) {
                                super.onError(errorCode, subCode, message)
                                AdThirdReportManager.reportAdRequestFailTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                        "TENCENT",
                                        YlhBannerLoadModel.posId,
                                        0L,
                                    ).sessionId(AdBiddingProcessor.getSessionId()).build()
                                )
                                // This is the only path that puts the SDK's feedAdapter into the
                                // AdException; every other AdException in this method passes null.
                                handleResumeWithFailed(
                                    AdException(
                                        errorCode,
                                        subCode,
                                        message,
                                        feedAdapter = feedAdapter
                                    ), cont
                                )
                            }

                            // This overload neither reports nor resumes, so after it the coroutine
                            // keeps waiting for another callback or for cancellation.
                            override fun onError(errorCode: Int, subCode: Int, message: String?) {
                                super.onError(errorCode, subCode, message)

                            }

                            override fun onComplete(adResultData: AdResultData?) {
                                super.onComplete(adResultData)
                                // A null result is reported under the same position id and resumes
                                // with AdException(4, -1, "Unsupported ad type").
                                if (adResultData != null) {
                                    handleResumeWithSuccess(adResultData, cont)
                                    return
                                }
                                AdThirdReportManager.reportAdRequestFailTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                        "TENCENT",
                                        YlhBannerLoadModel.posId,
                                        0L,
                                    ).sessionId(AdBiddingProcessor.getSessionId()).build()
                                )
                                handleResumeWithFailed(
                                    AdException(
                                        4, -1, "Unsupported ad type", null
                                    ), cont
                                )
                            }
                        })
                }


                5 -> {
                    KCLogReporter.reportBannerRequestStart(
                        5, tubeId
                    )
                    CsjBannerLoadModel().preloadSdkBanner(
                        LifecycleCallbacksHandler.getCurrentActivity(), object : AdInternalCallback {

                            // As in branch 3, the four-argument onError only delegates to super
                            // and leaves the coroutine suspended.
                            override fun onError(
                                errorCode: Int,
                                subCode: Int,
                                message: String?,
                                feedAdapter: IHostGdtAdFeed?,
                            ) {
                                super.onError(errorCode, subCode, message, feedAdapter)
                            }

                            // This overload fails the request with the SDK's errorCode and subCode
                            // and a null feedAdapter, after the failure report for this SDK's
                            // position id.
                            override fun onError(errorCode: Int, subCode: Int, message: String?) {
                                super.onError(errorCode, subCode, message)
                                AdThirdReportManager.reportAdRequestFailTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                        "BYTEDANCE",
                                        CsjBannerLoadModel.posId,
                                        0L,
                                    ).sessionId(AdBiddingProcessor.getSessionId()).build()
                                )
                                handleResumeWithFailed(
                                    AdException(
                                        errorCode,
                                        subCode,
                                        message,
                                        null,
                                    ), cont
                                )
                            }

                            override fun onComplete(adResultData: AdResultData?) {
                                super.onComplete(adResultData)
                                // A null result is reported and resumes with AdException(5, -1,
                                // "Unsupported ad type").
                                if (adResultData != null) {
                                    handleResumeWithSuccess(adResultData, cont)
                                    return
                                }
                                AdThirdReportManager.reportAdRequestFailTask(
                                    AdThirdReportManager.createReportParamsBuilder(
                                        "BYTEDANCE",
                                        CsjBannerLoadModel.posId,
                                        0L,
                                    ).sessionId(AdBiddingProcessor.getSessionId()).build()
                                )
                                handleResumeWithFailed(
                                    AdException(
                                        5, -1, "Unsupported ad type", null
                                    ), cont
                                )
                            }
                        })
                }


                else -> {
                    // Any other type, for example 0 or 6, fails at once with AdException(-1, -1,
                    // ...), without sending a request or a start report.
                    handleResumeWithFailed(
                        AdException(-1, -1, "Unsupported ad type", null),
                        cont
                    )
                }
            }

        }

    /**
     * Fails the suspended fetch with the given exception at most once. No cancellation handler is
     * registered on the continuation, so a request keeps running after the caller is cancelled,
     * and its callback must be dropped here.
     */
    fun handleResumeWithFailed(
        exception: AdException,
        cont: CancellableContinuation<AdResultData?>,
    ) {
        try {
            // isCompleted is also true after cancellation, so a callback arriving after an earlier
            // resume, or after the caller stopped waiting, returns without touching the
            // continuation.
            if (cont.isCompleted) {
                return
            }
            // A resume that still throws, such as an IllegalStateException for a continuation that
            // was already resumed, is caught and reported below. The error is not thrown back into
            // the SDK or networking callback that called this method.
            if (cont.isActive) {
                cont.resumeWithException(exception)
            }
        } catch (e: Throwable) {
            KsAdExceptionCollectorHelper.reportSdkCaughtException(e)
        }
    }

    /**
     * Mirror of handleResumeWithFailed for a result. It uses the same completed and active checks
     * and the same catch-all reporting, so a success arriving after a failure or cancellation is
     * silently dropped.
     */
    fun handleResumeWithSuccess(
        adData: AdResultData,
        cont: CancellableContinuation<AdResultData?>,
    ) {
        try {
            if (cont.isCompleted) {
                return
            }
            if (cont.isActive) {
                // Every caller in this object passes a non-null AdResultData, so the nullable
                // result type of fetchDataFromExternalService is never resumed with null.
                cont.resume(adData)
            }
        } catch (e: Throwable) {
            KsAdExceptionCollectorHelper.reportSdkCaughtException(e)
        }
    }
}
