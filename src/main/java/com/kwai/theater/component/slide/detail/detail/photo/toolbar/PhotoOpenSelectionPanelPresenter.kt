/*
 * Shows the select-episode button on a photo detail page and widens the bottom content area beside
 * it. onCreate looks up the three views once, and onBind, which relies on those lookups, shows the
 * button, wires its click and sets both bottom views to 260dp wide. A click posts an
 * OpenTubePanelEvent on the default EventBus and then writes a click log. Every view is held in a
 * nullable field and used through safe calls, so a view that was not found is simply skipped.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.event.OpenTubePanelEvent
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.widget.caption.CaptionTextView
import com.kwai.theater.utility.ViewUtils

import org.greenrobot.eventbus.EventBus

class PhotoOpenSelectionPanelPresenter : DetailBasePresenter() {
    /**
     * Set in onCreate; onBind makes it visible and attaches the click listener.
     */
    private var mSelectionButton: TextView? = null
    /**
     * Container and description below are both forced to the same 260dp width in onBind.
     */
    private var mBottomContentContainer: ViewGroup? = null
    private var mContentDescribe: CaptionTextView? = null

    public override fun onCreate() {
        super.onCreate()
        mSelectionButton = findViewById(R.id.open_selection_button)
        mBottomContentContainer = findViewById(R.id.ksad_bottom_content_container)
        mContentDescribe = findViewById(R.id.ksad_bottom_content_describe)
    }

    public override fun onBind() {
        super.onBind()
        mSelectionButton?.visibility = View.VISIBLE
        mSelectionButton?.setOnClickListener(View.OnClickListener {
            // Any EventBus subscriber for OpenTubePanelEvent receives this; the click log is
            // written only after posting.
            EventBus.getDefault().post(OpenTubePanelEvent(1, false))
            logClick()
        })

        // 将bottomContentContainer的宽度设置为260dp
        var bottomContentContainerParams = mBottomContentContainer?.layoutParams
        if (bottomContentContainerParams != null) {
            // The 260dp value goes through ViewUtils.dip2px with the presenter's context, and the
            // result is assigned as the width.
            bottomContentContainerParams.width = ViewUtils.dip2px(getContext(), 260f)
        }
        mBottomContentContainer?.setLayoutParams(bottomContentContainerParams)
        // Requesting layout makes the new width apply in the next layout pass.
        mBottomContentContainer?.requestLayout()

        // 将contentDescribe的宽度设置为260dp
        var contentDescribeParams = mContentDescribe?.layoutParams
        if (contentDescribeParams != null) {
            contentDescribeParams.width = ViewUtils.dip2px(getContext(), 260f)
        }
        mContentDescribe?.setLayoutParams(contentDescribeParams)
        mContentDescribe?.requestLayout()
    }

    /**
     * Logs only when tube info can be read from the current detail info; otherwise the click goes
     * unrecorded. The element parameters carry the tube info, photo id, tubeInfo.watchEpisodeNum
     * and a fixed button type.
     */
    private fun logClick() {
        val adTemplate: DetailInfo = mCallerContext.mAdTemplate
        val tubeInfo: TubeInfo? = DetailInfoHelper.getTubeInfo(adTemplate)
        if (tubeInfo != null) {
            ConanLogReporter.logClickEvent(
                ClickMetaData.obtain(adTemplate)
                    .setPageName("TUBE_PHOTO_DETAIL")
                    .setElementName("TUBE_SELECT_SERIES_BUTTON")
                    .setElementParams(
                        ConanLogExpParam.obtain()
                            .setTubeInfo(tubeInfo)
                            .setPhotoId(DetailInfoHelper.getPhotoId(adTemplate))
                            .setTubeNum(tubeInfo.watchEpisodeNum)
                            .setButtonType("RIGHT_SELECT_SERIES_BUTTON")
                            .build()
                    )
            )
        }
    }
}
