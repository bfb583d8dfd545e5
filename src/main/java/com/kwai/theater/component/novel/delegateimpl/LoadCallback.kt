/*
 * Handles the result of a banner ad request: errors are ignored, while success posts that the
 * banner is visible, stores the result in BannerAdManager and has the registered banner view show
 * it.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.app.Activity
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.ad.model.BannerAdVisibilityEvent
import com.kuaishou.novel.read.data.SkinType
import com.kwai.theater.component.model.ad.request.AdRequestCallback
import com.kwai.theater.framework.core.response.model.AdResultData
import org.greenrobot.eventbus.EventBus

class LoadCallback : AdRequestCallback<AdResultData> {

    override fun onError(code: Int, msg: String?) {

    }

    override fun onSuccess(resultData: AdResultData) {
        EventBus.getDefault().post(BannerAdVisibilityEvent(true))
        BannerAdManager.novelLoaded(resultData)

        // Skipped when no banner view is registered; the container type falls back to 0 when none
        // is set.
        BannerAdManager.bannerViewAdded()?.showAd(
            BannerAdManager.adLoading()?.get() as Activity?,
            BannerAdManager.getAdResult(),
            BannerAdManager.isBannerRequested(),
            BannerAdManager.adContainerRef()?.type ?: 0
        )

        // Runs after showAd, so the call above still reads the previous requested flag.
        BannerAdManager.bannerRequested(ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type)
        BannerAdManager.nightMode(false)

    }


}
