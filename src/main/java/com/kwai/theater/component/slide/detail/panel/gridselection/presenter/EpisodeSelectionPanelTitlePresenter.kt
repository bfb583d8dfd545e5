/*
 * Shows or hides the grid selection panel's title bar according to the caller context's
 * half-screen dialog type. onCreate looks up the views once and onBind configures them. Type 2
 * shows the title and fills the episode subtitle, makes the down arrow post a TubePanelChooseEvent
 * on the default EventBus, and swaps the container background; any other type hides the title.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionBasePresenter
import org.greenrobot.eventbus.EventBus

class EpisodeSelectionPanelTitlePresenter : SelectionBasePresenter() {
    private var mPanelTitle: ViewGroup? = null
    private var mPanelSubTitle: TextView? = null
    private var mPanelDownArrow: ImageView? = null
    private var mPanelContainer: ViewGroup? = null

    override fun onCreate() {
        super.onCreate()
        mPanelTitle = findViewById<ViewGroup>(R.id.panel_title)
        mPanelSubTitle = findViewById<TextView>(R.id.panel_sub_title)
        mPanelDownArrow = findViewById<ImageView>(R.id.panel_down_arrow)
        mPanelContainer = findViewById<ViewGroup>(R.id.ksad_tube_pannel)
    }

    override fun onBind() {
        super.onBind()
        // The `!!` throws if no caller context is set when binding.
        if (mCallerContext!!.mHalfScreenDialogType == 2) { // 显示标题+折叠
            mPanelTitle?.visibility = View.VISIBLE
            val tubeInfo = DetailInfoHelper.getTubeInfo(mCallerContext!!.mEnterTemplate)
            // Without tube info the subtitle keeps its previous text. Example: finished with 80
            // episodes gives "已完结·全80集", ongoing at 12 gives "更新至12集".
            if (tubeInfo != null) {
                val sb = if (tubeInfo.isFinished) {
                    StringBuilder("已完结·全").append(tubeInfo.totalEpisodeCount).append("集")
                } else {
                    StringBuilder("更新至").append(tubeInfo.totalEpisodeCount).append("集")
                }
                mPanelSubTitle?.setText(sb.toString())
            }
            // Each bind replaces the previous listener.
            mPanelDownArrow?.setOnClickListener { // 点击收起
                EventBus.getDefault().post(
                    TubePanelChooseEvent(
                        true,
                        null,
                        null,
                        (mCallerContext as RecyclerViewCallerContext).mFragment.getParentFragment()
                    )
                )
            }
            // Only this branch sets the background; the else branch does not restore it.
            mPanelContainer?.setBackground(context.getResources().getDrawable(R.drawable.tube_panel_bg_for_grid))
        } else {
            mPanelTitle?.visibility = View.GONE
        }
    }

    /**
     * Nothing is cleared here, so the arrow listener stays attached after unbind.
     */
    override fun onUnbind() {
        super.onUnbind()
    }
}
