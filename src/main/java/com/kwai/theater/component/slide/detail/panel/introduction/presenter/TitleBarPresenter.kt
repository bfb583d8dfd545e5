/*
 * Sets up the title bar of the introduction panel. onCreate finds the bar, back button and title
 * and makes the title white. onBind hides the bar for a half panel; for a full page it shows the
 * bar, shares the title view, shifts the margin in compact mode and routes the back button to the
 * activity's back press.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.DetailResIds
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.IntroductionPresenter
import com.kwai.theater.framework.base.compact.utils.CompactUtils
import com.kwai.theater.utility.ViewUtils2

class TitleBarPresenter : IntroductionPresenter() {
    private lateinit var titleBar: View
    private lateinit var titleBarBack: View
    private lateinit var titleBarTitle: TextView
    override fun onCreate() {
        super.onCreate()
        titleBar = findViewById(SlideDetailResourceIds.title_bar_container)
        titleBarBack = findViewById(SlideDetailResourceIds.title_back)
        titleBarTitle = findViewById(SlideDetailResourceIds.title_bar_episode_name)
        titleBarTitle.setTextColor(Color.WHITE)
    }

    override fun onBind() {
        super.onBind()

        val isFullPage = this.mCallerContext.mTubePanelParam.mIsFullPage
        if (isFullPage) {
            // Stores the title view on the shared caller context only in full-page mode, so after
            // a half-page bind the field keeps whatever value it held before.
            this.mCallerContext.textView = titleBarTitle
            titleBar.visibility = View.VISIBLE
            adjustTitleBarMargin()
            titleBarBack.setOnClickListener(View.OnClickListener { v: View ->
                this.onBackClick(v)
            })
        } else {
            titleBar.visibility = View.GONE
        }
    }

    override fun onUnbind() {
        super.onUnbind()
    }

    private fun onBackClick(v: View) {
        activity.onBackPressed()
    }

    /**
     * 标题栏上边距增加状态栏高度
     */
    private fun adjustTitleBarMargin() {
        val marginLayoutParams = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        // Only in compact mode does topMargin become the status bar height plus the BUTTON_RES_ID
        // dimension, e.g. 24 px plus 44 px gives 68 px; otherwise the layout params are left as
        // they were.
        if (CompactUtils.isCompact(activity)) {
            marginLayoutParams.topMargin =
                ViewUtils2.getStatusBarHeight(context) + ViewUtils2.getDimensionPixelSize(
                    context, DetailResIds.BUTTON_RES_ID
                )
            titleBar.layoutParams = marginLayoutParams
        }
    }
}
