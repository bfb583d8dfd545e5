/*
 * Requests a banner ad for a tube id through the Networking framework and passes the result to an
 * AdRequestListener on the UI thread. An anonymous Networking subclass builds an AdBannerRequest
 * and parses the raw body into an AdBannerResponse. A RequestListenerAdapter then turns the first
 * ad info into AdResultData, stamped with the response's llsid and adType 2. Both network errors
 * and responses with no ads end in listener.onError; the empty case uses ERROR_DATA_EMPTY.
 */
package com.kwai.theater.component.feedAd.banner.request.manager

import com.kwai.theater.component.feedAd.banner.request.AdBannerRequest
import com.kwai.theater.component.feedAd.banner.request.AdBannerResponse
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.ErrorCode
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object KwaiAdBannerLoader {
    @JvmStatic
    fun fetchAdBanner(tubeId: String, listener: AdRequestListener<AdResultData>) {

        // A new Networking instance is created on every call, each capturing its own tubeId.
        val mKwaiRequest = object : Networking<AdBannerRequest, AdBannerResponse>() {

            override fun createRequest(): AdBannerRequest {
                return AdBannerRequest(tubeId)
            }

            @Throws(JSONException::class)
            override fun parseData(dataBody: String): AdBannerResponse {
                // A body that is not valid JSON throws JSONException here, which parseData
                // declares.
                val jsonObject = JSONObject(dataBody)
                val response = AdBannerResponse()
                response.parseJson(jsonObject)
                return response
            }
        }


        mKwaiRequest.request(object : RequestListenerAdapter<AdBannerRequest, AdBannerResponse>() {

            override fun onError(request: AdBannerRequest, errorCode: Int, errorMsg: String) {
                super.onError(request, errorCode, errorMsg)
                // Both the error and success paths post through Utils.runOnUiThread, so the
                // caller's listener is called from the UI thread in either outcome.
                Utils.runOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        listener.onError(errorCode, errorMsg)
                    }
                })

            }

            override fun onSuccess(request: AdBannerRequest, response: AdBannerResponse) {
                super.onSuccess(request, response)
                var adResultData: AdResultData? = null
                // Only the first ad info is used and any further entries are ignored. An empty
                // list leaves adResultData null, which the UI task below reports as
                // ERROR_DATA_EMPTY instead of a success.
                if (response.mAdInfoList.isNotEmpty()) {
                    adResultData = response.mAdInfoList[0].createAdResultData()
                    adResultData.llsid = response.llsid
                    adResultData.adType = 2
                }


                Utils.runOnUiThread(object : SafeRunnable() {
                    override fun doTask() {
                        adResultData?.let {
                            listener.onSuccess(adResultData)
                        } ?: run {
                            listener.onError(
                                ErrorCode.ERROR_DATA_EMPTY.errorCode,
                                ErrorCode.ERROR_DATA_EMPTY.msg
                            )
                        }
                    }
                })
            }

        })
    }
}
