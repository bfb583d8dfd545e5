/*
 * Shows or hides an episode-count entry in the grid selection panel depending on model.u, fills
 * its label from the tube info of model.n, and makes its icon close the panel. onInitView looks
 * the views up. onBind then writes to them through nullable references, so any view not yet found
 * is skipped without error. Closing is requested by posting a TubePanelChooseEvent on the default
 * EventBus.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionPresenter

import org.greenrobot.eventbus.EventBus

class EpisodeEntryPresenter : GridSelectionPresenter() {
    private var entryContainer: ViewGroup? = null
    private var countText: TextView? = null
    private var entryIcon: ImageView? = null
    private var entryBackground: ViewGroup? = null

    override fun onBind() {
        super.onBind()
        // Only the value 2 shows the entry. Any other value hides it with GONE, so it takes no
        // layout space.
        if (model.u == 2) {
            entryContainer?.visibility = View.VISIBLE
            val tubeInfo = DetailInfoHelper.getTubeInfo(model.n)
            // With no tube info, the label keeps whatever text it already had.
            if (null != tubeInfo) {
                // For 80 episodes this gives "已完结·全80集" when finished, otherwise "更新至80集".
                val text =
                    if (tubeInfo.isFinished) {
                        "已完结·全${tubeInfo.totalEpisodeCount}集"
                    } else {
                        "更新至${tubeInfo.totalEpisodeCount}集"
                    }
                countText?.text = text
            }
            // Setting the listener again on each bind replaces the old one, so listeners do not
            // stack.
            entryIcon?.setOnClickListener {
                // Ask the panel to close itself
                EventBus.getDefault().post(
                    TubePanelChooseEvent(
                        onlyClose = true,
                        null,
                        null,
                        model.b.parentFragment,
                    ),
                )
            }
            entryBackground?.background = context.resources.getDrawable(DetailDrawables.w0)
        } else {
            entryContainer?.visibility = View.GONE
        }
    }

    override fun onInitView() {
        super.onInitView()
        entryContainer = findView(SlideDetailResourceIds.k4)
        countText = findView(SlideDetailResourceIds.j4)
        entryIcon = findView(SlideDetailResourceIds.Z3)
        entryBackground = findView(SlideDetailResourceIds.y3)
    }

    /**
     * Nothing extra is released here, so the click listener set in onBind stays in place.
     */
    override fun onUnbind() {
        super.onUnbind()
    }
}
