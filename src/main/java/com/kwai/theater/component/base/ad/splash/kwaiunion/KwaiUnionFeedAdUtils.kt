/*
 * Loads a feed ad only when the feed ad config lists a union named "ksUnion". Each configured
 * union name is mapped to a numeric code, and that list is sent with the request-start report
 * before an AdNetworking request goes out for a fixed position. Outcomes reach the
 * KwaiUnionFeedAdListener on the UI thread and are reported to ThirdUnionFeedAdMonitor under the
 * same sessionId. All calls share one start timestamp, sRequestStartTime.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion

import com.kwai.theater.component.base.ad.AdNetworking
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.model.ad.request.AdRequest
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.api.SceneImpl
import com.kwai.theater.framework.core.response.ad.listener.KwaiUnionFeedAdListener
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter
import com.kwai.theater.utility.ObjectUtil
import com.kwai.theater.utility.Utils

class KwaiUnionFeedAdUtils {
    companion object {
        /**
         * One value is shared by every call. It is reset only by calls that pass the config check,
         * and callbacks read whatever value it holds when they run.
         */
        var sRequestStartTime = System.currentTimeMillis()

        private fun getKwaiUnionPosId(): Long {
            return PositionId.KWAI_UNION_FEED_POS_ID.toLong()
        }

        fun loadKwaiUnionFeedAd(
            kwaiUnionFeedAdListener: KwaiUnionFeedAdListener,
            idx: Int,
            sessionId: String
        ) {
            // If the config, its adConfig or its unionList is null, the loop is skipped,
            // canRequest stays false, and the method returns without reporting anything.
            val feedAdConfig = ConfigManagerSingle.getInstance().feedAdConfig
            val unionType = ArrayList<Int>()
            var canRequest = false
            // Example: names ["csj", "ksUnion"] give unionType [5, 1] and allow the request, while
            // ["bqt", "kwai"] give [3, 2] and stop at the check below. Unknown names are ignored,
            // and a repeated name adds its code again.
            feedAdConfig?.adConfig?.unionList?.forEach {
                when (it.name) {
                    "ksUnion" -> {
                        unionType.add(1)
                        canRequest = true
                    }
                    "bqt" -> unionType.add(3)
                    "csj" -> unionType.add(5)
                    "ylh" -> unionType.add(4)
                    "kwai" -> unionType.add(2)
                }
            }
            if (!canRequest) return
            // The start time is set only after the check, so a skipped call leaves the previous
            // start time in place.
            sRequestStartTime = System.currentTimeMillis()
            // The same scene object is used to build the request and to parse the reply, so both
            // are tied to this position and ad style.
            val sceneImpl = SceneImpl(getKwaiUnionPosId())
            sceneImpl.adStyle = 1
            val adNetworking = object : AdNetworking(sceneImpl) {
                override fun createRequest(): AdRequest {
                    return AdRequest(sceneImpl)
                }

                override fun parseData(dataBody: String): AdResultData {
                    return AdResultData.createFromResponseJson(dataBody, sceneImpl)
                }
            }
            // The start is reported before the request is sent, together with every union code
            // from the config.
            ThirdUnionFeedAdMonitor.reportFeedAdUnionFeedAdRequestStart(unionType, 1, sessionId)
            (adNetworking.request(object : RequestListenerAdapter<AdRequest, AdResultData>() {
                override fun onError(request: AdRequest, code: Int, errorMsg: String) {
                    super.onError(request, code, errorMsg)
                    Utils.postOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            kwaiUnionFeedAdListener.onAdError(code, errorMsg)
                            ThirdUnionFeedAdMonitor.reportFeedAdRequestFailed(
                                1,
                                code,
                                errorMsg,
                                sRequestStartTime,
                                sessionId
                            )
                        }
                    })
                }

                override fun onSuccess(request: AdRequest, adResultData: AdResultData) {
                    super.onSuccess(request, adResultData)
                    // The empty-list check runs on the callback's own thread. This try covers only
                    // that thread, because the posted task runs later, outside it.
                    try {
                        if (ObjectUtil.isEmpty(adResultData.adTemplateList)) {
                            // An empty template list is sent through onError, which posts the
                            // listener error and the failure report with code 102.
                            onError(request, 102, "快手联盟信息流广告adList is empty")
                        } else {
                            Utils.postOnUiThread(object : SafeRunnable() {
                                override fun doTask() {
                                    // Only the first template is read, and its ecpm goes unchanged
                                    // to both the listener and the success report.
                                    val adTemplate = adResultData.firstAdTemplate
                                    if (adTemplate != null) {
                                        val ecpm = AdInfoHelper.getECPM(
                                            AdTemplateHelper.getAdInfo(adTemplate)
                                        )
                                        kwaiUnionFeedAdListener.onAdLoad(ecpm, adResultData)
                                        // The elapsed time is now minus the shared start time, so
                                        // a start at 5000 and a run at 5200 report 200 ms.
                                        ThirdUnionFeedAdMonitor.reportFeedAdRequestSuccess(
                                            1,
                                            System.currentTimeMillis() - sRequestStartTime,
                                            ecpm,
                                            sessionId
                                        )
                                    } else {
                                        // A null first template also becomes error 102, and
                                        // onError posts one more UI-thread task to deliver it.
                                        onError(request, 102, "快手联盟信息流广告firstAdTemplate is null")
                                    }
                                }
                            })
                        }
                    } catch (e: Throwable) {
                        Logger.printStackTrace(e)
                    }
                }
            }))
        }
    }
}
