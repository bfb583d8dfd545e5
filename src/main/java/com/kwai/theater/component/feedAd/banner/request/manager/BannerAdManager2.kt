/*
 * Requests a banner ad for a tube id from the server and hands the outcome to an AdRequestCallback
 * on the UI thread. An anonymous NetworkRequest2 builds a BannerAdRequest and parses the raw body
 * as JSON into an AdBannerResponse. Its NetworkCallback turns only the first ad info into an
 * AdResultData, or reports EMPTY_RESPONSE when the list is empty. Both success and failure post to
 * the UI thread before calling the listener.
 */
package com.kwai.theater.component.feedAd.banner.request.manager

import com.kwai.theater.component.feedAd.banner.request.AdBannerResponse
import com.kwai.theater.component.feedAd.banner.request.BannerAdRequest
import com.kwai.theater.component.model.ad.request.AdRequestCallback
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.network.core.network.NetworkCallback
import com.kwai.theater.framework.network.core.network.NetworkErrorCode
import com.kwai.theater.framework.network.core.network.NetworkRequest2
import com.kwai.theater.utility.ThreadUtils

import org.json.JSONObject

object BannerAdManager2 {
    /**
     * 加载banner
     */

    @JvmStatic
    fun loadBanner(tubeId: String, listener: AdRequestCallback<AdResultData>) {
        object : NetworkRequest2<BannerAdRequest, AdBannerResponse>() {
            override fun createRequest(): BannerAdRequest {
                return BannerAdRequest(tubeId)
            }

            /**
             * JSONObject's constructor throws JSONException when dataBody is not a JSON object, so
             * a malformed body never reaches parseJson.
             */
            override fun parseData(dataBody: String): AdBannerResponse {
                val jsonObject = JSONObject(dataBody)
                val AdBannerResponse = AdBannerResponse()
                AdBannerResponse.parseJson(jsonObject)
                return AdBannerResponse
            }
        }.request(object : NetworkCallback<BannerAdRequest, AdBannerResponse>() {
            override fun onSuccess(
                request: BannerAdRequest,
                response: AdBannerResponse
            ) {
                super.onSuccess(request, response)
                // Stays null when the list is empty, and that null selects the EMPTY_RESPONSE
                // branch below, so a successful reply with no ads still ends in listener.onError.
                var adResultData: AdResultData? = null
                if (!response.mAdInfoList.isEmpty()) {
                    // Any further entries are ignored; the llsid from the response envelope is
                    // copied onto the result and adType is set to 2.
                    adResultData = response.mAdInfoList[0].createAdResultData().also {
                        it.llsid = response.llsid
                    }.also { it.adType = 2 }
                }
                ThreadUtils.runOnUiThread(object : TaskRunnable() {
                    override fun doTask() {
                        if (adResultData != null) {
                            listener.onSuccess(adResultData)
                        } else {
                            listener.onError(
                                NetworkErrorCode.EMPTY_RESPONSE.errorCode,
                                NetworkErrorCode.EMPTY_RESPONSE.msg
                            )
                        }
                    }
                })
            }

            override fun onError(
                request: BannerAdRequest,
                errorCode: Int,
                errorMsg: String
            ) {
                super.onError(request, errorCode, errorMsg)
                // The error code and message from the network layer are passed to the listener
                // unchanged.
                ThreadUtils.runOnUiThread(object : TaskRunnable() {
                    override fun doTask() {
                        listener.onError(errorCode, errorMsg)
                    }
                })
            }
        })
    }
}
