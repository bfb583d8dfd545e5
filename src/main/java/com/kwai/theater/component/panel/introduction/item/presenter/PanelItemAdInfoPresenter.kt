/*
 * Shows an introduction panel item's ad label only for a tube ad while the showAdLabelSwitch
 * config is on, and hides it otherwise. mAdLabel is lateinit, so onCreate must run before onBind.
 */
package com.kwai.theater.component.panel.introduction.item.presenter

import android.view.View
import com.kwai.theater.component.panel.introduction.item.mvp.PaneItemBasePresenter
import com.kwai.theater.component.panel.introduction.item.mvp.PanelItemCallerContext
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper

class PanelItemAdInfoPresenter : PaneItemBasePresenter() {
    private lateinit var mAdLabel: View

    override fun onBind() {
        super.onBind()
        val isTubeAd = TubeInfoHelper.isTubeAd((mCallerContext as PanelItemCallerContext).mModel)
        // Both checks run on every bind, so a reused item is reset to GONE for a non-ad model.
        if (isTubeAd && SdkConfigManager.getBooleanConfig(ConfigList.showAdLabelSwitch)) {
            mAdLabel.visibility = View.VISIBLE
        } else mAdLabel.visibility = View.GONE
    }

    override fun onCreate() {
        super.onCreate()
        mAdLabel = findViewById(R.id.tube_ad_label)
    }
}
