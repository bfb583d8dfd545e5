/*
 * Toggles an ad label on an introduction panel item. The label view is found once in onCreate, and
 * each onBind shows it only when the bound model is a tube ad and the showAdLabelSwitch config is
 * on.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.item.presenter

import android.view.View
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PaneItemBasePresenter
import com.kwai.theater.component.slide.detail.panel.introduction.item.mvp.PanelItemCallerContext
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper

class PanelItemAdInfoPresenter : PaneItemBasePresenter() {
    private lateinit var mAdLabel: View

    override fun onCreate() {
        super.onCreate()
        // Because this is lateinit, calling onBind before onCreate would throw
        // UninitializedPropertyAccessException.
        mAdLabel = findViewById<View>(R.id.tube_ad_label)
    }

    override fun onBind() {
        super.onBind()
        // The cast throws unless the context is a PanelItemCallerContext.
        val isAd: Boolean = TubeInfoHelper.isTubeAd((mCallerContext as PanelItemCallerContext).mModel)
        // Short-circuit evaluation means the config is read only for ads.
        if (isAd && SdkConfigManager.getBooleanConfig(ConfigList.showAdLabelSwitch)) {
            mAdLabel.visibility = View.VISIBLE
        } else {
            // The label is hidden explicitly so that a rebound view does not keep its earlier
            // VISIBLE state.
            mAdLabel.visibility = View.GONE
        }
    }
}
