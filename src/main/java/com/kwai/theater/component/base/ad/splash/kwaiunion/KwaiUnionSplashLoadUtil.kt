/*
 * Requests one splash ad for the union splash position through an anonymous AdNetworking subclass
 * and reports the outcome to a SplashAdListener on the UI thread. One scene object is shared by
 * request creation and response parsing. The listener adapter receives the network result. A
 * non-empty result with a first template goes to onADLoaded along with that template's eCPM, and a
 * success report with the elapsed time is sent. An empty template list or a missing first template
 * is sent back through the adapter's own onError with code 102, so the caller sees onADError and a
 * failure report instead. isColdLaunch is passed unchanged to both monitor reports.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion

import com.kwai.theater.component.base.ad.AdNetworking
import com.kwai.theater.component.base.ad.union.monitor.splash.UnionSplashMonitor
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.base.ad.union.widget.SplashAdListener
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.item.model.RenderType
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils
import org.json.JSONException

class KwaiUnionSplashLoadUtil {
    companion object {
        @JvmStatic
        fun requestSplashAd(isColdLaunch: Boolean, splashAdListener: SplashAdListener) {
            // Each request keeps its own start time, so a second request made before the first
            // finishes leaves the first one's reported duration intact.
            val requestStartTime = System.currentTimeMillis()
            // This scene is captured by both overrides below, so the request and the parsed result
            // use the same position and style.
            val scene = SceneImpl(PositionId.KWAI_UNION_SPLASH_POS_ID)
            // This is set before request() is called, so createRequest already sees it when it
            // builds the AdRequest.
            scene.adStyle = 4

            val unionRequest: AdNetworking = object : AdNetworking(scene) {
                override fun createRequest(): AdRequest {
                    return AdRequest(scene)
                }

                // Parsing can throw JSONException. The annotation exposes this to Java callers of
                // the abstract method.
                @Throws(JSONException::class)
                override fun parseData(dataBody: String): AdResultData {
                    return AdResultData.createFromResponseJson(dataBody, scene)
                }
            }
            val requestListener: RequestListenerAdapter<AdRequest, AdResultData> =
                object : RequestListenerAdapter<AdRequest, AdResultData>() {
                    // This runs for network failures and also for the empty-list and null-template
                    // cases raised from onSuccess. The listener is told before the failure report
                    // is sent, and both happen inside a single posted UI-thread task.
                    override fun onError(request: AdRequest, errorCode: Int, errorMsg: String) {
                        super.onError(request, errorCode, errorMsg)
                        Utils.postOnUiThread(object : SafeRunnable() {
                            override fun doTask() {
                                // The same constant 1 is the first argument of every listener and
                                // monitor call in this method.
                                splashAdListener.onADError(
                                    1,
                                    errorCode,
                                    errorMsg
                                )
                                UnionSplashMonitor.reportSplashRequestFailed(
                                    1,
                                    errorCode,
                                    errorMsg,
                                    0,
                                    isColdLaunch
                                )
                            }
                        })
                    }

                    override fun onSuccess(request: AdRequest, adResultData: AdResultData) {
                        super.onSuccess(request, adResultData)
                        // The try covers only the work done before posting. Code inside the posted
                        // runnable runs later, outside this try.
                        try {
                            // An empty template list counts as a failure. The caller gets
                            // onADError with code 102 and never gets onADLoaded.
                            if (ObjectUtil.isEmpty(adResultData.adTemplateList)) {
                                onError(
                                    request,
                                    102,
                                    "快手联盟开屏广告adList is empty"
                                )
                            } else {
                                Utils.postOnUiThread(object : SafeRunnable() {
                                    override fun doTask() {
                                        // The first template is null-checked again inside the UI
                                        // task, even though the list was non-empty when checked.
                                        val adTemplate = adResultData.firstAdTemplate
                                        if (adTemplate != null) {
                                            // eCPM is computed once, so the listener and the
                                            // success report always receive the same value.
                                            val eCPM = AdInfoHelper.getECPM(
                                                AdTemplateHelper.getAdInfo(adTemplate)
                                            )
                                            splashAdListener.onADLoaded(
                                                1,
                                                eCPM, adResultData
                                            )
                                            // The duration runs from requestStartTime to now. For
                                            // example, a start at 1000 and a finish at 1450
                                            // reports 450.
                                            UnionSplashMonitor.reportSplashRequestSuccess(
                                                1,
                                                System.currentTimeMillis() - requestStartTime,
                                                eCPM,
                                                isColdLaunch,
                                                AdInfoHelper.getVideoUrl(AdTemplateHelper.getAdInfo(adResultData.firstAdTemplate)),
                                                RenderType.SELF_RENDER.value
                                            )
                                        } else {
                                            // This call happens inside a UI task, and onError
                                            // posts another task. The error callback therefore
                                            // arrives on a later UI-thread pass.
                                            onError(
                                                request,
                                                102,
                                                "快手联盟开屏广告firstAdTemplate is null"
                                            )
                                        }
                                    }
                                })
                            }
                        } catch (e: Throwable) {
                            // Exceptions here are only logged. The listener gets no callback for
                            // such a failure.
                            Logger.printStackTrace(e)
                        }
                    }
                }
            // The call only starts the request. Every result reaches the caller through
            // requestListener.
            unionRequest.request(requestListener)
        }
    }
}
