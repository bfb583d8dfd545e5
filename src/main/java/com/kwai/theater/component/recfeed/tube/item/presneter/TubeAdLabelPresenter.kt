/*
 * Shows the item's ad label only when TubeHelper reports the bound tube as a type-three ad and the
 * showAdLabelSwitch config is on. The view is found once in onCreate. onBind sets visibility on
 * every bind, either VISIBLE or GONE, so a reused item does not keep the previous item's label.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter

import android.view.View
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemCallerContext
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemView
import com.kwai.theater.framework.config.config.ConfigManager
import com.kwai.theater.framework.config.config.SdkConfigs
import com.kwai.theater.framework.core.response.helper.TubeHelper

class TubeAdLabelPresenter : TubeItemView() {

    private lateinit var mAdLabel: View
    override fun onCreate() {
        super.onCreate()
        mAdLabel = findViewById(R.id.tube_ad_label)
    }

    override fun onBind() {
        super.onBind()
        // callerContext must be a TubeItemCallerContext, otherwise this cast throws.
        val isTypeThreeAd = TubeHelper.isTypeThreeAdTube((callerContext as TubeItemCallerContext).tubeInfo)
        if (isTypeThreeAd && ConfigManager.getBoolean(SdkConfigs.showAdLabelSwitch)) {
            mAdLabel.visibility = View.VISIBLE
        } else {
            mAdLabel.visibility = View.GONE
        }
    }
}
