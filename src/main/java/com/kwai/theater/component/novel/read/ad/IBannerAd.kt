/*
 * Defines the contract for a reader banner ad: the caller passes an activity and ad data into
 * addBannerAd, while the host implements Delegate to supply the container view and config and to
 * receive close, click, failure and render callbacks.
 */
package com.kwai.theater.component.novel.read.ad

import android.app.Activity
import android.view.ViewGroup
import com.kwai.theater.component.novel.read.ad.model.BannerAdConfig
import com.kwai.theater.framework.core.response.model.AdResultData

interface IBannerAd {

        fun addBannerAd(
            activity: Activity?,
            data: AdResultData?,
            isRefreshBannerAd: Boolean = false,
            novelAdType: Int
        )

    fun clearAd()
    fun setDelegate(delegate: Delegate?)
    fun adSource(): Int
    /**
     * Default does nothing, so implementations only override it when they react to reader skin
     * changes.
     */
    fun onSkinChanged() {}
    fun reset()

    interface Delegate {
        fun bannerAdConfig(): BannerAdConfig?
        fun bannerAdContainerView(): ViewGroup?
        fun onDislikeClicked()
        fun onAdClicked()
        fun onAdFailed()
        fun setViewRenderFinishState(isFinish: Boolean)
    }

}
