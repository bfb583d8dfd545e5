/*
 * Requests one splash ad, turns the JSON reply into a KwaiAdResultData and passes the outcome to
 * the given SplashAdListener, reporting it to UnionSplashMonitor as well. The anonymous Networking
 * subclass builds the request and parses the body, and the listener adapter receives the result.
 * Both callbacks move their work to the UI thread before they touch the listener or the monitor. A
 * reply that parses but has no ad info is handled as an error with code 102.
 */
package com.kwai.theater.component.base.ad.kwai

import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdRequest
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdResultData
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper
import com.kwai.theater.framework.network.core.network.Networking
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.Utils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class KwaiSplashLoadUtil {
    companion object {
        @JvmStatic
        fun requestSplashAd(
            isColdLaunchPreload: Boolean,
            splashAdListener: SplashAdListener,
            isCache: Boolean
        ) {
            // Taken before the request goes out so the success report's elapsed time covers the
            // whole network round trip.
            val requestStartTime = System.currentTimeMillis()
            object : Networking<KwaiAdRequest, KwaiAdResultData>() {
                override fun createRequest(): KwaiAdRequest {
                    return KwaiAdRequest()
                }

                // A body that is not valid JSON makes the JSONObject constructor throw here,
                // before any listener callback runs.
                override fun parseData(dataBody: String): KwaiAdResultData {
                    val kwaiAdResultData = KwaiAdResultData()
                    kwaiAdResultData.parseJson(JSONObject(dataBody))
                    return kwaiAdResultData
                }
            }.request(object : RequestListenerAdapter<KwaiAdRequest, KwaiAdResultData>() {
                override fun onError(request: KwaiAdRequest, code: Int, errMsg: String) {
                    super.onError(request, code, errMsg)
                    // Listener and monitor calls run on the UI thread, and any exception they
                    // throw is caught and logged so it does not leave the posted block.
                    Utils.runOnUiThread {
                        try {
                            splashAdListener.onADError(2, code, errMsg)
                            UnionSplashMonitor.reportSplashRequestFailed(
                                2,
                                code,
                                errMsg,
                                0,
                                isColdLaunchPreload
                            )
                        } catch (e: Throwable) {
                            Logger.printStackTrace(e)
                        }
                    }
                }

                override fun onSuccess(request: KwaiAdRequest, response: KwaiAdResultData) {
                    super.onSuccess(request, response)
                    Utils.runOnUiThread {
                        try {
                            val adInfo = response.kwaiAdInfo
                            // A parsed reply without ad info goes through onError instead of
                            // onADLoaded, so the caller still gets exactly one outcome.
                            if (adInfo != null) {
                                // The ad info is wrapped as an AdResultData for the listener, and
                                // the same ecpm goes to both the listener and the success report.
                                val adResultData = AdResultDataHelper.createFromAdInfo2(adInfo)
                                splashAdListener.onADLoaded(2, adInfo.adBaseInfo.ecpm, adResultData)
                                // The elapsed time is taken when this UI-thread block runs, so it
                                // includes the wait in the UI queue: a start at 1000 and a run at
                                // 1350 report 350 ms.
                                UnionSplashMonitor.reportSplashRequestSuccess(
                                    2,
                                    System.currentTimeMillis() - requestStartTime,
                                    adInfo.adBaseInfo.ecpm,
                                    isColdLaunchPreload,
                                    AdInfo2Helper.getVideoUrl(adInfo),
                                    RenderType.SELF_RENDER.value,
                                    isCache
                                )
                            } else {
                                // Calling onError here posts a second task to the UI thread, which
                                // reports the failure with code 102 and this message.
                                onError(request, 102, "快手主站开屏广告adInfo is null")
                            }
                        } catch (e: Throwable) {
                            Logger.printStackTrace(e)
                        }
                    }
                }
            })
        }
    }
}
