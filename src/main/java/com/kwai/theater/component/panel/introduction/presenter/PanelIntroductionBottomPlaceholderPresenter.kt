/*
 * Shows the bottom placeholder view only on half-page introduction panels and hides it on
 * full-page ones, where the collect bottom bar is shown instead; the view is looked up in onCreate
 * and toggled on each bind.
 */
package com.kwai.theater.component.panel.introduction.presenter

import android.view.View

import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.component.rec.feed.R

class PanelIntroductionBottomPlaceholderPresenter : PanelIntroductionBasePresenter() {
    private lateinit var mPlaceholderView: View

    override fun onBind() {
        super.onBind()

        if (mCallerContext.mTubePanelParam.mIsFullPage) {
            mPlaceholderView.visibility = View.GONE
        } else {
            mPlaceholderView.visibility = View.VISIBLE
        }
    }

    override fun onCreate() {
        super.onCreate()
        mPlaceholderView = findViewById(R.id.detail_page_bottom_placeholder_view)
    }

    override fun onUnbind() {
        super.onUnbind()
    }
}
