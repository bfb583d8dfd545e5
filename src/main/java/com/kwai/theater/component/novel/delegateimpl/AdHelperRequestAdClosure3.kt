/*
 * Waits for the deferred ad data and builds an ad view from it through AdHelper. It adds that view
 * to the fl_ad_container of the parent chosen by adLineType, then passes the parent to onReceiver
 * with a flag that is true only for a real ad.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.utils.DensityUtil
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kwai.theater.component.novel.home.R
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred

class AdHelperRequestAdClosure3(
    private val data: Deferred<AdResultData>?,
    private val adStrategy: AdStrategy?,
    private val onReceiver: (View, Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null Deferred gives null adData, which is still handed to getAdView.
        val adData = data?.await()
        // adStrategy and its model must be non-null here, or the !! throws.
        val adView = AdHelper.getAdView(ActivityContext.getInstance().currentOptimizeActivity, adData, adStrategy!!.model!!.type)
        val parentView = AdHelper.getParentView(adStrategy.adLineType)
        val fl = parentView.findViewById<ViewGroup>(R.id.fl_ad_container)
        if (adView.tag == "error_layout") {
            // error placeholder: screen width minus margins, fixed aspect ratio
            val size = ViewUtils.getScreenWidth(ServiceProvider.getContext()) - DensityUtil.dip2px(90f)
            // Multiplying before dividing keeps integer precision. For example, a 1080 px screen
            // minus 270 px (90 dp at density 3) gives 810, and 810*507/285 gives a height of 1440.
            fl.addView(adView, ViewGroup.LayoutParams(size, size * 507 / 285))
            onReceiver.invoke(parentView, false)
        } else {
            fl.addView(adView)
            onReceiver.invoke(parentView, true)
        }
    }
}
