/*
 * Shows the bottom placeholder view in half-page mode and hides it in full-page mode, the mode in
 * which the collect presenter shows its bottom bar instead.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import android.view.View

import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter

class PanelIntroductionBottomPlaceholderPresenter : PanelIntroductionBasePresenter() {
  private lateinit var mPlaceholderView: View

  override fun onCreate() {
    super.onCreate()
    mPlaceholderView = findViewById(R.id.detail_page_bottom_placeholder_view)
  }

  override fun onBind() {
    super.onBind()
    val isFullPage: Boolean = mCallerContext.mTubePanelParam.mIsFullPage
    // Both branches set visibility on every bind, so a re-bound view never keeps the state from an
    // earlier mode.
    if (isFullPage) {
      mPlaceholderView.visibility = View.GONE
    } else {
      mPlaceholderView.visibility = View.VISIBLE
    }
  }

  override fun onUnbind() {
    super.onUnbind()
  }
}
