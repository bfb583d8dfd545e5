/*
 * Loads one banner ad for the requested source code and hands it back to a suspended caller as an
 * AdResultData. requestAd suspends on a cancellable continuation and branches on mAdType. Codes 1
 * and 2 send network requests, code 3 to 5 go through third-party SDK loader classes, and any
 * other code fails at once. Every branch reports its start, its load result or its failure, then
 * resumes the caller only through completeWithData or completeWithError. Those two helpers resume
 * the continuation at most once, so a failure reaches the caller as a thrown AdException.
 * lastRequestTime is the only state, and it is shared by every call on this object.
 */
package com.kwai.theater.component.feedAd.banner.request.manager

import com.kwai.apm.LifecycleCallbacksHandler
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.AdRequestTask
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.base.core.crash.KsAdExceptionCollectorHelper
import com.kwai.theater.component.feedAd.banner.request.AdBannerResponse
import com.kwai.theater.component.feedAd.banner.request.BannerAdRequest
import com.kwai.theater.component.feedAd.banner.request.manager.model.AdException
import com.kwai.theater.component.feedAd.banner.request.manager.third.BaiduBannerLoadModel
import com.kwai.theater.component.feedAd.banner.request.manager.third.CsjBannerLoadModel
import com.kwai.theater.component.feedAd.banner.request.manager.third.TencentBannerAdRequest
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.banner.BannerListener
import com.kwai.theater.framework.core.commercial.CommercialReporter
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkErrorCode
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.CollectionUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object AdBannerRequester {

    /**
     * Written just before each code 1 or 2 request is sent and read in that request's onSuccess.
     * Because it is one field, overlapping requests measure their delay from the most recent
     * start.
     */
    private var lastRequestTime: Long = 0

    /**
     * Returns the loaded ad, or throws AdException with the branch's type, error code and message.
     * Codes 1 and 2 report success here. Code 3 to 5 leave success to the SDK loader and only log
     * failures through UnionAdLogger.
     */
    @JvmStatic
    suspend fun requestAd(mAdType: Int, mLoadTubeId: String?): AdResultData {
        // No cancellation handler is registered. A cancelled caller does not stop the underlying
        // request, and that request's later callback finds the continuation inactive and is
        // dropped by the complete helpers.
        return suspendCancellableCoroutine { continuation ->
            when (mAdType) {
                1 -> {
                    // The same scene object is captured by createRequest and parseData, so the
                    // request and the parsed result share the adStyle set here.
                    val mScene = SceneImpl(10914000052L).apply {
                        adStyle = 5
                    }
                    val adRequestTask = object : AdRequestTask(mScene) {
                        override fun createRequest(): AdRequest {
                            return AdRequest(mScene)
                        }

                        override fun parseData(dataBody: String?): AdResultData {
                            return AdResultData.createFromResponseJson(dataBody, mScene)
                        }
                    }
                    // Code 1 reports its start with an empty tube id; the other branches pass
                    // mLoadTubeId.
                    CommercialReporter.reportRequestStart(1, "")
                    lastRequestTime = System.currentTimeMillis()
                    adRequestTask.request(object : NetworkCallback<AdRequest, AdResultData>() {
                        // Network failures become an AdException with type 1 that keeps the
                        // network error code and message.
                        override fun onError(request: AdRequest, errorCode: Int, errorMsg: String) {
                            super.onError(request, errorCode, errorMsg)
                            completeWithError(
                                AdException(
                                    type = 1,
                                    errorCode = errorCode,
                                    errorMsg = errorMsg
                                ), continuation
                            )
                        }

                        override fun onSuccess(request: AdRequest, adResultData: AdResultData) {
                            super.onSuccess(request, adResultData)
                            // Elapsed time since the send, e.g. sent at 1000 ms and answered at
                            // 1350 ms gives a requestDelay of 350.
                            val requestDelay = System.currentTimeMillis() - lastRequestTime
                            // A response with no templates is treated as a failure. It resumes
                            // through this callback's own onError with ERROR_DATA_EMPTY, then also
                            // reports a load error.
                            if (CollectionUtils.isEmpty(adResultData.getAdTemplateList())) {
                                onError(
                                    request,
                                    NetworkErrorCode.ERROR_DATA_EMPTY.code,
                                    NetworkErrorCode.ERROR_DATA_EMPTY.msg
                                )
                                CommercialReporter.reportLoadError(
                                    1,
                                    NetworkErrorCode.ERROR_DATA_EMPTY.code,
                                    NetworkErrorCode.ERROR_DATA_EMPTY.msg
                                )
                            } else {
                                // The template list is known to be non-empty here, so the first
                                // template supplies the ad id and the bid ecpm for the success
                                // report.
                                completeWithData(adResultData, continuation)
                                val id = AdTemplateHelper.getAdId(adResultData.getFirstAdTemplate())
                                CommercialReporter.reportLoadSuccess(
                                    1,
                                    requestDelay,
                                    adResultData.llsid,
                                    id,
                                    adResultData.getFirstAdTemplate().mBidEcpm
                                )
                            }
                        }
                    })
                }

                2 -> {
                    // Code 2 sends the tube id in its request and parses the body into an
                    // AdBannerResponse; only the first ad info in that response is used.
                    val adBannerRequest = object : NetworkRequest2<BannerAdRequest, AdBannerResponse>() {
                        override fun createRequest(): BannerAdRequest {
                            return BannerAdRequest(mLoadTubeId)
                        }

                        override fun parseData(dataBody: String): AdBannerResponse {
                            val jSONObject = JSONObject(dataBody)
                            val response = AdBannerResponse()
                            response.parseJson(jSONObject)
                            return response
                        }
                    }
                    // As in code 1, the start is reported and the timestamp is stamped before the
                    // request goes out, so requestDelay covers the whole round trip.
                    CommercialReporter.reportRequestStart(2, mLoadTubeId)
                    lastRequestTime = System.currentTimeMillis()
                    adBannerRequest.request(object : NetworkCallback<BannerAdRequest, AdBannerResponse>() {

                        override fun onError(request: BannerAdRequest, errorCode: Int, errorMsg: String) {
                            super.onError(request, errorCode, errorMsg)
                            completeWithError(
                                AdException(
                                    type = 2,
                                    errorCode = errorCode,
                                    errorMsg = errorMsg
                                ), continuation
                            )
                        }

                        override fun onSuccess(
                            request: BannerAdRequest,
                            response: AdBannerResponse
                        ) {
                            super.onSuccess(request, response)
                            val requestDelay = System.currentTimeMillis() - lastRequestTime
                            var adResultData: AdResultData? = null
                            // The llsid is copied from the response, and adType is set to 2 so the
                            // result carries the branch it came from.
                            if (!response.mAdInfoList.isEmpty()) {
                                adResultData = response.mAdInfoList[0].createAdResultData()
                                adResultData.llsid = response.llsid
                                adResultData.adType = 2
                            }
                            // A null result here means the response listed no ads.
                            if (adResultData != null) {
                                completeWithData(adResultData, continuation)
                                val id = AdInfoHelper.getAdId(adResultData.getKwaiAdInfo())
                                CommercialReporter.reportLoadSuccess(
                                    2,
                                    requestDelay,
                                    adResultData.llsid,
                                    id,
                                    adResultData.getKwaiAdInfo().adBaseInfo.ecpm
                                )
                            } else {
                                // The empty case goes through onError with ERROR_DATA_EMPTY, which
                                // resumes with a type 2 AdException. Unlike code 1, this branch
                                // sends no separate load-error report.
                                onError(
                                    request,
                                    NetworkErrorCode.ERROR_DATA_EMPTY.code,
                                    NetworkErrorCode.ERROR_DATA_EMPTY.msg
                                )
                            }
                        }
                    })
                }

                // 百度
                3 -> {
                    // Code 3 to 5 load through the current activity and do not touch
                    // lastRequestTime; each SDK loader calls the listener back.
                    CommercialReporter.reportRequestStart(3, mLoadTubeId)
                    BaiduBannerLoadModel().loadSdkBanner(
                        LifecycleCallbacksHandler.getCurrentActivity(),
                        object : BannerListener {
                            override fun onAdLoaded(data: AdResultData?) {
                                super.onAdLoaded(data)
                                // A null ad from the loader is logged as a failure, and the caller
                                // gets a type 3 AdException.
                                if (data != null) {
                                    completeWithData(data, continuation)
                                } else {
                                    UnionAdLogger.reportAdFail(
                                        UnionAdLogger.createBasicAdInfo(
                                            "BAIDU",
                                            "YOUR_BAIDU_POS_ID",
                                            0,
                                            AdBiddingProcessor.requestId,
                                            null,
                                            null
                                        )
                                    )
                                    completeWithError(
                                        AdException(
                                            type = 3,
                                            errorCode = -1,
                                            errorMsg = "Unsupported ad type",
                                            feed = null
                                        ), continuation
                                    )
                                }
                            }

                            // SDK errors keep the loader's own errorType as the exception type
                            // rather than 3. Each failure is logged with the shared bidding
                            // request id.
                            override fun onError(errorType: Int, code: Int, msg: String?) {
                                super.onError(errorType, code, msg)
                                UnionAdLogger.reportAdFail(
                                    UnionAdLogger.createBasicAdInfo(
                                        "BAIDU",
                                        "YOUR_BAIDU_POS_ID",
                                        0,
                                        AdBiddingProcessor.requestId,
                                        null,
                                        null
                                    )
                                )
                                completeWithError(
                                    AdException(
                                        type = errorType,
                                        errorCode = code,
                                        errorMsg = msg
                                    ), continuation
                                )
                            }
                        }
                    )
                }

                // 腾讯
                4 -> {
                    CommercialReporter.reportRequestStart(4, mLoadTubeId)
                    TencentBannerAdRequest().loadSdkBanner(
                        LifecycleCallbacksHandler.getCurrentActivity(),
                        object : BannerListener {
                            override fun onAdLoaded(data: AdResultData?) {
                                super.onAdLoaded(data)
                                // Same pattern as code 3: null data becomes a type 4 AdException,
                                // and the failure log uses the loader's position id.
                                if (data != null) {
                                    completeWithData(data, continuation)
                                } else {
                                    UnionAdLogger.reportAdFail(
                                        UnionAdLogger.createBasicAdInfo(
                                            "TENCENT",
                                            TencentBannerAdRequest.getPosId(),
                                            0,
                                            AdBiddingProcessor.requestId,
                                            null,
                                            null
                                        )
                                    )
                                    completeWithError(
                                        AdException(
                                            type = 4,
                                            errorCode = -1,
                                            errorMsg = "Unsupported ad type",
                                            feed = null
                                        ), continuation
                                    )
                                }
                            }

                            // This error path carries the feed object, so the caller receives it
                            // inside the AdException along with the error details.
                            override fun onGdtAdError(
                                errorType: Int,
                                code: Int,
                                msg: String?,
                                feed: IHostGdtAdFeed?
                            ) {
                                super.onError(errorType, code, msg)
                                UnionAdLogger.reportAdFail(
                                    UnionAdLogger.createBasicAdInfo(
                                        "TENCENT",
                                        TencentBannerAdRequest.getPosId(),
                                        0,
                                        AdBiddingProcessor.requestId,
                                        null,
                                        null
                                    )
                                )
                                completeWithError(
                                    AdException(
                                        type = errorType,
                                        errorCode = code,
                                        errorMsg = msg,
                                        feed = feed
                                    ), continuation
                                )
                            }
                        }
                    )
                }

                // 穿山甲
                5 -> {
                    CommercialReporter.reportRequestStart(5, mLoadTubeId)
                    CsjBannerLoadModel().loadSdkBanner(
                        LifecycleCallbacksHandler.getCurrentActivity(),
                        object : BannerListener {
                            override fun onAdLoaded(data: AdResultData?) {
                                super.onAdLoaded(data)
                                // Same pattern as code 3 and 4: null data becomes a type 5
                                // AdException.
                                if (data != null) {
                                    completeWithData(data, continuation)
                                } else {
                                    UnionAdLogger.reportAdFail(
                                        UnionAdLogger.createBasicAdInfo(
                                            "BYTEDANCE",
                                            CsjBannerLoadModel.getPosId(),
                                            0,
                                            AdBiddingProcessor.requestId,
                                            null,
                                            null
                                        )
                                    )
                                    completeWithError(
                                        AdException(
                                            type = 5,
                                            errorCode = -1,
                                            errorMsg = "Unsupported ad type",
                                            feed = null
                                        ), continuation
                                    )
                                }
                            }

                            // The loader's errorType, code and message pass through unchanged, and
                            // no feed is attached.
                            override fun onError(errorType: Int, code: Int, msg: String?) {
                                super.onError(errorType, code, msg)
                                UnionAdLogger.reportAdFail(
                                    UnionAdLogger.createBasicAdInfo(
                                        "BYTEDANCE",
                                        CsjBannerLoadModel.getPosId(),
                                        0,
                                        AdBiddingProcessor.requestId,
                                        null,
                                        null
                                    )
                                )
                                completeWithError(
                                    AdException(
                                        type = errorType,
                                        errorCode = code,
                                        errorMsg = msg
                                    ), continuation
                                )
                            }
                        }
                    )
                }

                else -> {
                    // Any code outside 1 to 5 resumes immediately, e.g. mAdType 0 throws an
                    // AdException with type -1 and no request is made.
                    completeWithError(
                        AdException(
                            type = -1,
                            errorCode = -1,
                            errorMsg = "Unsupported ad type",
                            feed = null
                        ), continuation
                    )
                }
            }
        }
    }

    /**
     * Resumes the caller by throwing the given AdException. Each branch calls this or
     * completeWithData, never both, on its own path.
     */
    fun completeWithError(exception: AdException, continuation: CancellableContinuation<AdResultData>) {
        try {
            if (continuation.g()) {
                return
            }
            // Once the continuation has been resumed or cancelled it is no longer active, so a
            // second callback or a cancelled caller skips the resume.
            if (continuation.isActive) {
                continuation.resumeWithException(exception)
            }
        } catch (t: Throwable) {
            // Any throwable from resuming is reported here instead of propagating into the network
            // or SDK callback that called this helper.
            KsAdExceptionCollectorHelper.reportException(t)
        }
    }

    /**
     * Resumes the caller with the loaded ad. The same guards as completeWithError apply, so only
     * the first completion of a request takes effect.
     */
    fun completeWithData(adData: AdResultData, continuation: CancellableContinuation<AdResultData>) {
        try {
            if (continuation.g()) {
                return
            }
            if (continuation.isActive) {
                continuation.resumeWith(Result.success(adData))
            }
        } catch (t: Throwable) {
            KsAdExceptionCollectorHelper.reportException(t)
        }
    }
}
