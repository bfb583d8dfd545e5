/*
 * Shows a debug tip on a feed item naming its ad kind and hides the tip for other tubes. The
 * TextView is found once in onCreate. onBind reads tubeInfo from the TubeItemCallerContext on each
 * bind and sets both the text and the visibility.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemCallerContext
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemView
import com.kwai.theater.framework.core.response.helper.TubeHelper

class TubeDebugTipPresenter  : TubeItemView() {
    private lateinit var mDebugTipView: TextView

    override fun onCreate() {
        super.onCreate()
        mDebugTipView = findViewById(R.id.rec_item_debug_tip) as TextView
    }

    @SuppressLint("SetTextI18n")
    override fun onBind() {
        super.onBind()

        val callerContext = callerContext as TubeItemCallerContext
        val tubeInfo = callerContext.tubeInfo


        // A tube matching both checks gets the type-two text, because the type-three branch runs
        // only when this check fails.
        if (TubeHelper.isTypeTwoAdTube(tubeInfo)) {
            mDebugTipView.text = "IAA短剧广告"
            mDebugTipView.visibility = View.VISIBLE

        } else if (TubeHelper.isTypeThreeAdTube(tubeInfo)) {
            mDebugTipView.text = "IAP短剧广告"
            mDebugTipView.visibility = View.VISIBLE
        } else {
            // The old text is left in place. Each visible branch sets new text before showing the
            // view.
            mDebugTipView.visibility = View.GONE
        }


    }
}
