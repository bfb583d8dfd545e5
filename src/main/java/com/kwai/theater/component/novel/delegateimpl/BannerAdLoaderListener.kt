/*
 * Handles a loaded banner result by announcing the banner as visible, storing the data in
 * BannerAdManager and asking the current banner to render it; load errors are ignored.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.ad.model.BannerAdVisibilityEvent
import com.kuaishou.novel.read.data.SkinType
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.framework.core.response.model.AdResultData
import org.greenrobot.eventbus.EventBus

class BannerAdLoaderListener : AdRequestListener<AdResultData> {
    override fun onSuccess(data: AdResultData) {
        if (PatchProxy.applyVoidOneRefs(data, this, BannerAdLoaderListener::class.java, "1")) {
            return
        }
        EventBus.getDefault().post(BannerAdVisibilityEvent(true))
        // Assigned before addBannerAd, so the call receives the new data.
        BannerAdManager.readerAdBannerInfo = data
        BannerAdManager.curBannerAd?.addBannerAd(
            BannerAdManager.mActivity?.get(),
            BannerAdManager.readerAdBannerInfo,
            BannerAdManager.isRefreshBannerAd,
            BannerAdManager.bannerAdConfig?.type ?: 0
        )
        // Records whether the night skin was active when this banner was added.
        BannerAdManager.isCurNightSkin = ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type
        // Cleared after use, so later loads render as non-refresh until the flag is set again.
        BannerAdManager.isRefreshBannerAd = false
    }

    override fun onError(errorCode: Int, message: String?) {

    }

}
