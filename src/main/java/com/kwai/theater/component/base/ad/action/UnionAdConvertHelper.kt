/*
 * Binds click handling to an ad's creative views, with one ApkDownloadHelper per call shared by
 * every view. Taps that ViewUtils.isFastClick flags are dropped. Others go to AdClickHelper with
 * pause-by-view and close-compliance turned on. Its listener tells the host and reports a click
 * with click type 29. A non-empty list then registers the download adapter, fires onAdShow and
 * reports a show.
 */
package com.kwai.theater.component.base.ad.action

import android.content.Context
import android.view.View
import com.kwad.sdk.core.report.UnionAdReporter
import com.kwad.sdk.core.report.ReportRequestBuilder
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.component.base.core.download.helper.AdClickHelper
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper
import com.kwai.theater.framework.core.response.model.AdTemplate
import com.kwai.theater.utility.ViewUtils

object UnionAdConvertHelper {
    private fun logAdClick(template: AdTemplate) {
        val requestBuilder =
            ReportRequestBuilder().apply { setClickType(29) }
        UnionAdReporter.reportAdClick(template, requestBuilder, null)
    }

    private fun logAdShow(template: AdTemplate) {
        UnionAdReporter.reportAdShow(template, null, ReportRequestBuilder())
    }

    fun registerViewForInteraction(
        context: Context,
        adTemplate: AdTemplate,
        creativeViews: List<View>,
        feedAdInteractionListener: FeedAdInteractionListener,
        downloadListener: FeedAdDownloadListener,
    ) {
        val apkDownloadHelper = ApkDownloadHelper(adTemplate)
        creativeViews.forEach {
            // Fast taps return before any handling, so neither the host nor the click report sees
            // them.
            it.setOnClickListener { view ->
                if (ViewUtils.isFastClick()) {
                    return@setOnClickListener
                }
                AdClickHelper.handlerAdClick(
                    AdClickHelper.AdClickConfig(context)
                        .setAdTemplate(adTemplate)
                        .setApkDownloadHelper(apkDownloadHelper)
                        .setEnablePauseByView(true)
                        .setCloseCompliance(true)
                        .setListener {
                            // The host callback and the click report run only when AdClickHelper
                            // calls this listener, so the report follows the handler's outcome
                            // rather than the raw tap.
                            feedAdInteractionListener.onAdClicked()
                            logAdClick(adTemplate)
                        },
                )
            }
        }
        // Runs once for all views: an empty list adds no listener and reports no show.
        if (creativeViews.isNotEmpty()) {
            apkDownloadHelper.addAdDownloadListener(UnionAdDownloadAdapter(downloadListener))
            feedAdInteractionListener.onAdShow()
            logAdShow(adTemplate)
        }
    }
}
