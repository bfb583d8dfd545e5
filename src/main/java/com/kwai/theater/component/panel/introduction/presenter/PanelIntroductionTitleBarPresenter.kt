/*
 * Shows the introduction panel's title bar only for a full-page panel: onCreate finds the bar, the
 * back button and the title once and makes the title white, and onBind either hides the bar or
 * shares the title view, moves the bar below the status bar in immersive mode and sends back taps
 * to the activity.
 */
package com.kwai.theater.component.panel.introduction.presenter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils
import com.kwai.theater.utility.ViewUtils

class PanelIntroductionTitleBarPresenter : PanelIntroductionBasePresenter() {

    private lateinit var mTitleBarBack: View
    private lateinit var mTitleBarTitle: TextView
    private lateinit var mTitleBar: View

    override fun onCreate() {
        super.onCreate()
        mTitleBar = findViewById(
            R.id.title_bar_container
        )
        mTitleBarBack = findViewById(
            R.id.title_back
        )
        mTitleBarTitle = findViewById(
            R.id.title_bar_episode_name
        )
        mTitleBarTitle.setTextColor(Color.WHITE)
    }

    override fun onBind() {
        super.onBind()
        if (mCallerContext.mTubePanelParam.mIsFullPage) {
            // Other presenters reach the title view through the caller context, and it is set only
            // in full-page mode.
            mCallerContext.mTitlebarTextView = mTitleBarTitle
            mTitleBar.visibility = View.VISIBLE
            adapterTitleBar()
            //点击返回
            mTitleBarBack.setOnClickListener { activity.onBackPressed() }
        } else {
            mTitleBar.visibility = View.GONE
        }
    }

    private fun adapterTitleBar() {
        val params = mTitleBar.layoutParams as ViewGroup.MarginLayoutParams
        if (AppImmersiveUtils.isImmersiveMode(activity)) {
            // The margin is the status bar height plus a fixed dimen, for example 72 px plus 24 px
            // gives 96 px. Outside immersive mode the layout's own margin stays.
            params.topMargin =
                (ViewUtils.getStatusBarHeight(context) + ViewUtils.getDimensionPixelSize(
                    context,
                    R.dimen.slide_detail_title_bar_margin_top
                ))
            // Assigning the params back makes the view lay out again with the new margin.
            mTitleBar.layoutParams = params
        }
    }

    override fun onUnbind() {
        super.onUnbind()
    }

}
