/*
 * Shows or hides a feed item's ad label. onCreate looks up the label view once, and each onBind
 * reads the item's model from the caller context. The label is visible only when the model is an
 * IAP tube ad and the showAdLabelSwitch config is on. onCreate must run before onBind, since the
 * lateinit view is set only there.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter

import android.view.View
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.item.mvp.RecFeedItemCallerContext
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper

internal class RecFeedItemAdInfoPresenter : TubeItemBasePresenter() {
    private lateinit var mAdLabel: View
    override fun onBind() {
        super.onBind()
        val model = (this.mCallerContext as RecFeedItemCallerContext).mModel
        val isAd = TubeInfoHelper.isTubeIapAd(model)
        if (isAd && SdkConfigManager.getBooleanConfig(ConfigList.showAdLabelSwitch)) {
            mAdLabel.setVisibility(View.VISIBLE)
        } else {
            // GONE frees the label's layout space, and setting visibility in both branches keeps
            // an earlier bind's state from lingering.
            mAdLabel.setVisibility(View.GONE)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mAdLabel = this.findViewById(R.id.tube_ad_label)
    }
}
