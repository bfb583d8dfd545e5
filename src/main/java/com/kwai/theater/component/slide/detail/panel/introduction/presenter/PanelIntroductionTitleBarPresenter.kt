/*
 * Shows and sets up a title bar only when the caller context marks the panel as full page, and
 * hides it otherwise. onCreate looks up the bar, back button and title views and turns the title
 * white; onBind relies on those lateinit fields, so it must run after onCreate.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils
import com.kwai.theater.utility.ViewUtils

class PanelIntroductionTitleBarPresenter : PanelIntroductionBasePresenter() {
    private lateinit var mTitleBar: View
    private lateinit var mTitleBarBack: View
    private lateinit var mTitleBarTitle: TextView

    private fun adapterTitleBar() {
        val layoutParams = mTitleBar.layoutParams
        val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        // In immersive mode the title bar sits below the status bar
        if (AppImmersiveUtils.isImmersiveMode(activity)) {
            val statusBarHeight = ViewUtils.getStatusBarHeight(context)
            val defaultTitleBarHeight = ViewUtils.getDimensionPixelSize(context, R.dimen.slide_detail_title_bar_margin_top)
            // The margin is the status bar height plus the dimension, so a 24px status bar and a
            // 48px dimension give a 72px top margin.
            marginLayoutParams.topMargin = statusBarHeight + defaultTitleBarHeight
            // Assigning layoutParams back makes the view apply the changed margin.
            mTitleBar.layoutParams = marginLayoutParams
        }
    }

    override fun onCreate() {
        super.onCreate()
        mTitleBar = findViewById(R.id.title_bar_container)
        mTitleBarBack = findViewById(R.id.title_back)
        mTitleBarTitle = findViewById(R.id.title_bar_episode_name)
        mTitleBarTitle.setTextColor(Color.WHITE)
    }

    override fun onBind() {
        super.onBind()
        if (mCallerContext.mTubePanelParam.mIsFullPage) {
            // Hands the title view to the shared caller context, but only in full-page mode.
            mCallerContext.mTitlebarTextView = mTitleBarTitle
            mTitleBar.visibility = View.VISIBLE
            adapterTitleBar()
            mTitleBarBack.setOnClickListener { activity.onBackPressed() }
        } else {
            mTitleBar.visibility = View.GONE
        }
    }

    override fun onUnbind() {
        super.onUnbind()
    }
}
