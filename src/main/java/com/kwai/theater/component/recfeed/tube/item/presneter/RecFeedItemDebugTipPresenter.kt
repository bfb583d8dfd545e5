/*
 * Tags a feed item with a debug tip naming its tube ad kind. onCreate casts the rec_item_debug_tip
 * view to TextView. Each onBind then checks the model for IAA first and IAP second, showing fixed
 * text for the first match and hiding the view otherwise. onCreate must run first.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.item.mvp.RecFeedItemCallerContext
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper

internal class RecFeedItemDebugTipPresenter : TubeItemBasePresenter() {
    private lateinit var mDebugTipView: TextView

    /**
     * Suppresses the lint warning about setting literal text instead of resources.
     */
    @SuppressLint("SetTextI18n")
    override fun onBind() {
        super.onBind()
        val mModel = (this.mCallerContext as RecFeedItemCallerContext).mModel
        val isIaa = TubeInfoHelper.isTubeIaaAd(mModel)
        // IAA is checked first, so a model both helpers accept shows the IAA text.
        if (isIaa) {
            mDebugTipView.text = "IAA短剧广告"
            mDebugTipView.setVisibility(View.VISIBLE)
        } else if (TubeInfoHelper.isTubeIapAd(mModel)) {
            mDebugTipView.text = "IAP短剧广告"
            mDebugTipView.setVisibility(View.VISIBLE)
        } else {
            // The old text is left in place, but the view is hidden.
            mDebugTipView.setVisibility(View.GONE)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mDebugTipView = this.findViewById<View>(R.id.rec_item_debug_tip) as TextView
    }
}
