/*
 * Shows the ad label in an introduction item only when the bound episode detail is an ad and the
 * showAdLabelSwitch config is on. onCreate looks up the view once, and each onBind works out its
 * visibility again.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter

import android.view.View
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.TubeIntroItem
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.TubeIntroModel
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper

class AdLabelPresenter : TubeIntroItem() {
    private lateinit var adLabel: View
    override fun onBind() {
        super.onBind()
        // The cast assumes the caller context is a TubeIntroModel; any other type throws
        // ClassCastException before visibility is set.
        val isAd = TubeEpisodeHelper.isAd((mCallerContext as TubeIntroModel).detailInfo)
        if (isAd && SdkConfigManager.getBooleanConfig(ConfigList.showAdLabelSwitch)) {
            adLabel.visibility = View.VISIBLE
        } else {
            adLabel.visibility = View.GONE
        }
    }

    override fun onCreate() {
        super.onCreate()
        adLabel = findViewById<View>(SlideDetailResourceIds.tube_ad_label)
    }
}
