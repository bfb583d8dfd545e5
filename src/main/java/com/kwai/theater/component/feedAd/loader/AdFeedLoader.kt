/*
 * Loads one feed ad from one of two backends and delivers the result to an AdRequestListener on
 * the UI thread. requestAd picks the backend from AdRequestParam.requestKwaiAd and builds an
 * anonymous Networking subclass that creates the request and parses the body. It keeps that
 * subclass in a field so cancelRequest can stop it later. Both paths treat a response with no ads
 * as an error and route it into the same error callback.
 */
package com.kwai.theater.component.feedAd.loader

import com.kwai.theater.component.base.ad.AdNetworking
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdRequest
import com.kwai.theater.component.slide.detail.detail.request.TubeFeedAdResponse
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.ErrorCode
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils
import org.json.JSONObject

class AdFeedLoader {

    /**
     * Holds the last request for each backend only so cancelRequest can reach it, and is replaced
     * by the next request of the same kind.
     */
    private var mKwaiRequest: Networking<TubeFeedAdRequest, TubeFeedAdResponse>? = null
    private var mUnionRequest: Networking<AdRequest, AdResultData>? = null

    fun cancelRequest() {
        mKwaiRequest?.cancel()
        mUnionRequest?.cancel()
    }

    /**
     * Cancels whatever this loader started before, then starts one request: requestKwaiAd true
     * takes the tube ad path, and false, the default, takes the union path keyed by unIonPosId.
     */
    fun requestAd(requestParam: AdRequestParam, listener: AdRequestListener<AdResultData>) {
        // Without this, an older response could still reach a listener after a newer request
        // began.
        cancelRequest()
        if (requestParam.requestKwaiAd) {
            requestKwaiAd(requestParam, listener)
        } else {
            requestUnionAd(requestParam, listener)
        }
    }

    /**
     * Sends a TubeFeedAdRequest built from the tube parameters and turns the first returned ad
     * info into an AdResultData.
     */
    private fun requestKwaiAd(
        param: AdRequestParam,
        listener: AdRequestListener<AdResultData>
    ) {
        mKwaiRequest = object : Networking<TubeFeedAdRequest, TubeFeedAdResponse>() {
            override fun createRequest() =
                TubeFeedAdRequest(param.tubeParam, param.tubeAdParam)

            override fun parseData(dataBody: String): TubeFeedAdResponse =
                TubeFeedAdResponse().apply { parseJson(JSONObject(dataBody)) }
        }
        mKwaiRequest!!.request(object :
            RequestListenerAdapter<TubeFeedAdRequest, TubeFeedAdResponse>() {
            override fun onError(
                request: TubeFeedAdRequest,
                errorCode: Int,
                errorMsg: String
            ) {
                super.onError(request, errorCode, errorMsg)
                // The listener is reached only through Utils.postOnUiThread with a SafeRunnable,
                // on both paths and for both outcomes.
                Utils.postOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        listener.onError(errorCode, errorMsg)
                    }
                })
            }

            override fun onSuccess(
                request: TubeFeedAdRequest,
                response: TubeFeedAdResponse
            ) {
                super.onSuccess(request, response)
                var data: AdResultData? = null
                // Only the first ad info is used, and any others in mAdInfoList are dropped; the
                // response's llsid is copied alongside it.
                if (response.mAdInfoList.isNotEmpty()) {
                    val adInfo = response.mAdInfoList[0]
                    data = AdResultData().also {
                        it.llsid = response.llsid
                        it.setKwaiAdInfo(adInfo)
                        it.adType = 2
                    }
                }
                when (data) {
                    null -> {
                        // An empty list leaves data null, which is routed into onError with
                        // ERROR_DATA_EMPTY's code and message, so it reaches listener.onError
                        // through the same UI-thread post as a network failure.
                        ErrorCode.ERROR_DATA_EMPTY.apply {
                            onError(request, errorCode, msg)
                        }
                    }

                    else -> {
                        Utils.postOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                listener.onSuccess(data)
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Builds a SceneImpl from unIonPosId and sends it through AdNetworking; the same scene object
     * is used both to create the request and to parse the response.
     */
    private fun requestUnionAd(
        param: AdRequestParam,
        listener: AdRequestListener<AdResultData>
    ) {
        val scene = SceneImpl(param.unIonPosId).apply {
            adStyle = 5
        }
        mUnionRequest = object : AdNetworking(scene) {
            override fun createRequest(): AdRequest = AdRequest(scene)

            override fun parseData(dataBody: String): AdResultData =
                AdResultData.createFromResponseJson(dataBody, scene)
        }
        mUnionRequest!!.request(object :
            RequestListenerAdapter<AdRequest, AdResultData>() {
            override fun onError(
                request: AdRequest,
                errorCode: Int,
                errorMsg: String
            ) {
                super.onError(request, errorCode, errorMsg)
                Utils.postOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        listener.onError(errorCode, errorMsg)
                    }
                })
            }

            override fun onSuccess(request: AdRequest, adResultData: AdResultData) {
                super.onSuccess(request, adResultData)
                // A parsed result whose ad template list is empty counts as a failure and goes
                // through onError with ERROR_DATA_EMPTY, as on the tube path.
                if (ObjectUtil.isEmpty(adResultData.getAdTemplateList())) {
                    ErrorCode.ERROR_DATA_EMPTY.apply {
                        onError(request, this.errorCode, msg)
                    }
                } else {
                    Utils.postOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            listener.onSuccess(adResultData)
                        }
                    })
                }
            }
        })
    }
}
