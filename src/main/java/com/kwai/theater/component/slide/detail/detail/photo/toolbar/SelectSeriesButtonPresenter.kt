/*
 * Shows the select-series button on a detail page and widens the series container and caption to
 * 260dp while the presenter is bound. A click posts an OpenTubePanelEvent and then reports the
 * click. onInit looks up the three views first. onBind saves the current container and caption
 * widths before overwriting them. onUnbind writes the saved widths back and clears them, so each
 * bind and unbind pair leaves the layout as it found it.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.event.OpenTubePanelEvent
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.framework.core.widget.caption.CaptionTextView
import com.kwai.theater.utility.ViewUtils2
import eventbus.EventCenter

class SelectSeriesButtonPresenter : DetailPresenter() {
    private var captionView: CaptionTextView? = null
    private var seriesButton: TextView? = null
    private var seriesContainer: ViewGroup? = null
    /**
     * Container width saved in onBind. It is null before the first bind, after unbind, or when the
     * container or its params were missing, and null means there is nothing to restore.
     */
    private var originalContainerWidth: Int? = null
    private var originalCaptionWidth: Int? = null

    override fun onBind() {
        super.onBind()
        seriesButton?.visibility = View.VISIBLE
        seriesButton?.setOnClickListener {
            EventCenter.getDefault()
                .post(OpenTubePanelEvent(1, false))
            reportSeriesButtonClick()
        }
        // The width is read before it is overwritten, so onUnbind can put back whatever the layout
        // had, including special values such as MATCH_PARENT.
        var layoutParams = seriesContainer?.layoutParams
        originalContainerWidth = layoutParams?.width
        layoutParams?.width = ViewUtils2.dp2px(context, 260f)
        seriesContainer?.layoutParams = layoutParams
        seriesContainer?.requestLayout()

        // The same variable is reused for the caption's params, and its width is saved the same
        // way.
        layoutParams = captionView?.layoutParams
        originalCaptionWidth = layoutParams?.width
        layoutParams?.width = ViewUtils2.dp2px(context, 260f)
        captionView?.layoutParams = layoutParams
        captionView?.requestLayout()
    }

    override fun onUnbind() {
        super.onUnbind()
        // The width is restored only when one was saved; assigning layoutParams again makes the
        // view lay itself out anew.
        originalContainerWidth?.let { width ->
            seriesContainer?.layoutParams?.let { params ->
                params.width = width
                seriesContainer?.layoutParams = params
            }
        }
        originalCaptionWidth?.let { width ->
            captionView?.layoutParams?.let { params ->
                params.width = width
                captionView?.layoutParams = params
            }
        }
        // Clearing these stops a later unbind that follows no bind from reapplying stale widths.
        originalContainerWidth = null
        originalCaptionWidth = null
    }

    override fun onInit() {
        super.onInit()
        // Any view not found leaves its field null, and every ?. call that uses it is then
        // skipped.
        seriesButton = findViewById<TextView>(SlideDetailResourceIds.series_button)
        seriesContainer = findViewById<ViewGroup?>(SlideDetailResourceIds.series_container)
        captionView = findViewById<CaptionTextView?>(SlideDetailResourceIds.caption_view)
    }

    private fun reportSeriesButtonClick() {
        val info = model.detailInfo
        val tubeInfo = DetailInfoHelper.getTubeInfo(info)
        // The click is reported only when tube info exists; otherwise nothing is sent.
        if (tubeInfo != null) {
            ConanReporter.reportClick(
                ClickMetaData.obtain(info)
                    .setPageName("TUBE_PHOTO_DETAIL")
                    .setElementName("TUBE_SELECT_SERIES_BUTTON")
                    .setElementParams(
                        ConanRequestParams.create()
                            .setTubeInfo(tubeInfo)
                            .setSourceId(DetailInfoHelper.getSourceId(info))
                            .setQueueIndex(tubeInfo.watchEpisodeNum)
                            .setTitle("RIGHT_SELECT_SERIES_BUTTON")
                            .toJsonString()
                    )
            )
        }
    }
}
