/*
 * Binds click handling to an ad's creative views, with one AdDownloadHelper per call shared by
 * every view, so all of them drive the same download state. Taps that ViewUtils.isFastClick flags
 * are dropped. Others go to AdConvertHelper, which reports clicks to the host through its convert
 * listener. After binding, a non-empty list registers the download adapter, fires onAdShow and
 * writes an impression log.
 */
package com.kwai.theater.component.base.ad.action

import android.content.Context
import android.view.View
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.base.ad.convert.core.AdConvertConfig
import com.kwai.theater.component.base.ad.convert.core.AdConvertHelper
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.utility.ViewUtils

object KwaiActionAdAdConvertHelper {
    private fun logAdShow(info: KwaiAdInfo) {
        // The impression log carries enter action "7" and extra data built from a freshly obtained
        // AdLogExpParam.
        val metaData =
            AdLogMetaData.obtainAdItemImpression(info)
                .setEnterAction("7")
                .setExtData(AdLogExpParam.obtain().build())
        AdPbReportManager.reportAdlog(metaData)
    }

    fun registerViewForInteraction(
        context: Context,
        kwaiAdInfo: KwaiAdInfo,
        creativeViews: List<View>,
        feedAdInteractionListener: FeedAdInteractionListener,
        downloadListener: FeedAdDownloadListener,
    ) {
        // Calling again for the same ad makes a new helper and adds another download listener,
        // since nothing here is reused across calls.
        val adDownloadHelper = AdDownloadHelper(kwaiAdInfo)
        creativeViews.forEach {
            it.setOnClickListener { view ->
                if (ViewUtils.isFastClick()) {
                    return@setOnClickListener
                }
                // onAdClicked fires only when AdConvertHelper calls back the convert listener, not
                // on every accepted tap.
                AdConvertHelper.handlerAdClick(
                    AdConvertConfig.obtain(context)
                        .setAdDownloadHelper(adDownloadHelper)
                        .setItemClickType(29)
                        .setAdConvertListener {
                            feedAdInteractionListener.onAdClicked()
                        }
                        .setAdInfo(kwaiAdInfo),
                )
            }
        }
        // Runs once for the ad, so the download adapter is added once
        // and onAdShow and the show log fire once, however many views are bound.
        if (creativeViews.isNotEmpty()) {
            adDownloadHelper.addAdDownloadListener(KwaiActionAdDownloadAdapter(downloadListener))
            feedAdInteractionListener.onAdShow()
            logAdShow(kwaiAdInfo)
        }
    }
}
