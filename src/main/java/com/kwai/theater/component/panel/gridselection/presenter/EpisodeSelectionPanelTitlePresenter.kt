/*
 * Sets up the episode selection panel's header from the caller context on each bind. onCreate
 * looks up the views first. onBind then shows the title, fills the subtitle from the entry
 * template's tube info, makes the down arrow request a close and sets the grid background.
 */
package com.kwai.theater.component.panel.gridselection.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewCallerContext
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.panel.event.TubePanelChooseEvent
import com.kwai.theater.component.panel.gridselection.mvp.SelectionBasePresenter
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.framework.core.model.TubeInfo
import org.greenrobot.eventbus.EventBus

class EpisodeSelectionPanelTitlePresenter : SelectionBasePresenter() {
    private var mPanelTitle: ViewGroup? = null
    private var mPanelContainer:ViewGroup?=null
    private var mPanelSubTitle: TextView? = null
    private var mPanelDownArrow: ImageView? = null

    public override fun onBind() {
        super.onBind()
        // The header is set up only when mHalfScreenDialogType is 2; any other value hides it.
        if (mCallerContext.mHalfScreenDialogType == 2) {
            mPanelTitle?.setVisibility(View.VISIBLE)
            val tubeInfo: TubeInfo? = CtAdTemplateHelper.getTubeInfo(mCallerContext.mEnterTemplate)
            if (tubeInfo != null) {
                // A finished tube with 30 episodes reads 已完结·全30集, otherwise 更新至30集; with no tube
                // info the subtitle keeps its old text.
                mPanelSubTitle?.setText(
                    if (tubeInfo.isFinished) "已完结·全" + tubeInfo.totalEpisodeCount + "集" else "更新至" + tubeInfo.totalEpisodeCount + "集"
                )
            }
            // Passes EventBus.c().j a close-only event with no list or episode, carrying the
            // caller fragment's parent; the cast throws if the context is not a
            // RecyclerViewCallerContext.
            mPanelDownArrow?.setOnClickListener {
                EventBus.c().j(
                    TubePanelChooseEvent(
                        true,
                        null,
                        null,
                        (mCallerContext as RecyclerViewCallerContext).mFragment.parentFragment
                    )
                )
            }
            mPanelContainer?.setBackground(getContext().getResources().getDrawable(R.drawable.tube_panel_bg_for_grid))
        }else{
            mPanelTitle?.setVisibility(View.GONE)
        }
    }

    public override fun onCreate() {
        super.onCreate()
        mPanelTitle = findViewById<ViewGroup>(R.id.panel_title)
        mPanelSubTitle = findViewById<TextView>(R.id.panel_sub_title)
        mPanelDownArrow = findViewById<ImageView>(R.id.panel_down_arrow)
        mPanelContainer = findViewById<ViewGroup>(R.id.ksad_tube_pannel)
    }

    public override fun onUnbind() {
        super.onUnbind()
    }
}
