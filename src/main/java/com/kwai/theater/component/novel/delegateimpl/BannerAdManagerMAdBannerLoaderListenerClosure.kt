/*
 * Receives loaded banner ad data from BannerAdManagerAddBannerAdKMPClosure. It announces the
 * banner as visible, stores the data on BannerAdManager and asks the current banner to render it.
 */
package com.kwai.theater.component.novel.delegateimpl

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.ad.model.BannerAdVisibilityEvent
import com.kuaishou.novel.read.data.SkinType
import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.ad.request.AdRequestListener
import com.kwai.theater.framework.core.response.model.AdResultData
import org.greenrobot.eventbus.EventBus

class BannerAdManagerMAdBannerLoaderListenerClosure : AdRequestListener<AdResultData> {
    override fun onSuccess(resultData: AdResultData) {
        if (PatchProxy.applyVoidOneRefs(resultData, this, BannerAdManagerMAdBannerLoaderListenerClosure::class.java, "1")) {
            return
        }
        EventBus.getDefault().post(BannerAdVisibilityEvent(true))
        // This is stored first because the addBannerAd call below reads it back from
        // BannerAdManager.
        BannerAdManager.readerAdBannerInfo = resultData
        BannerAdManager.curBannerAd?.addBannerAd(
            BannerAdManager.mActivity?.get(),
            BannerAdManager.readerAdBannerInfo,
            BannerAdManager.isRefreshBannerAd,
            BannerAdManager.bannerAdConfig?.type ?: 0
        )
        // Records whether the night skin was active when this ad was added.
        BannerAdManager.isCurNightSkin = ReaderSharedPrefUtils.getInstance().skin == SkinType.night.type
        // The flag is cleared only after addBannerAd has received it.
        BannerAdManager.isRefreshBannerAd = false
    }

    /**
     * Load errors leave the current banner and BannerAdManager's fields unchanged.
     */
    override fun onError(code: Int, msg: String?) {
    }
}
