/*
 * Hides the bottom placeholder view when the panel is shown as a full page and shows it otherwise,
 * deciding again on every bind from mTubePanelParam.mIsFullPage.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import android.view.View
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter

class PlaceholderPresenter : IntroductionPresenter() {
    private lateinit var placeholderView: View

    override fun onCreate() {
        super.onCreate()
        placeholderView = findViewById(SlideDetailResourceIds.detail_panel_bottom_placeholder_view)
    }

    override fun onBind() {
        super.onBind()

        val isFullPage = this.mCallerContext.mTubePanelParam.mIsFullPage
        // Example: mIsFullPage true gives GONE, so the placeholder takes no layout space; false
        // gives VISIBLE.
        if (isFullPage) {
            placeholderView.visibility = View.GONE
        } else {
            placeholderView.visibility = View.VISIBLE
        }
    }

    override fun onUnbind() {
        super.onUnbind()
    }
}
