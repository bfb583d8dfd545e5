/*
 * Loads ad data in a coroutine and later attaches the resulting ad view. requestAdDataAsync runs
 * loadAdData in the caller's scope. addAdView awaits that Deferred, builds the view and adds it to
 * the fl_ad_container of the parent chosen by line type. It then hands that parent to onReceiver,
 * with false when the view is the error layout.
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
import kotlinx.coroutines.async

fun CoroutineScope.requestAdDataAsync(adStrategy: AdStrategy?): Deferred<AdResultData?> {
    return async {
        loadAdData(adStrategy)
    }
}

suspend fun loadAdData(adStrategy: AdStrategy?): AdResultData? {
    // A missing strategy or model falls back to ad type 0.
    val adType = adStrategy?.model?.type ?: 0
    return AdHelper.getAdDataKMP(adType)
}

suspend fun addAdView(
    data: Deferred<AdResultData?>?,
    adStrategy: AdStrategy?,
    onReceiver: (View, Boolean) -> Unit,
) {
    val adResultData = data?.await()
    val activity = ActivityContext.getInstance().currentOptimizeActivity
    // adStrategy and its model must be non-null here or this throws; a null Deferred still reaches
    // getAdView as null data.
    val adView = AdHelper.getAdView(activity, adResultData, adStrategy!!.model!!.type)
    val parentId = AdHelper.getParentView(adStrategy.adLineType)
    val container = parentId.findViewById<ViewGroup>(R.id.fl_ad_container)
    // This tag matches the one InterstitialViewRenderListener sets on its inflated error view.
    if (adView.tag == "error_layout") {
        val width =
            ViewUtils.getScreenWidth(ServiceProvider.getContext()) - DensityUtil.dip2px(90f)
        // Example: on a 1080 px screen where 90 dp is 270 px, width is 810 and height is 810 * 507
        // / 285 = 1440 after integer division.
        val height = width * 507 / 285
        container.addView(
            adView, ViewGroup.LayoutParams
                (width, height)
        )
        onReceiver.invoke(parentId, false)
    } else {
        container.addView(adView)
        onReceiver.invoke(parentId, true)
    }
}
