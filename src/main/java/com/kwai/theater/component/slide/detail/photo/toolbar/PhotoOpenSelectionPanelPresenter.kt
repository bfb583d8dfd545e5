/*
 * Shows or hides a select-series button on the photo detail page according to an integer SDK
 * config. onCreate looks up the button and the bottom caption views, and onBind applies the config
 * each time a detail is bound. If a lookup returns null, the safe calls skip that step. When the
 * button is shown, the bottom content is narrowed to 260dp. A click posts an OpenTubePanelEvent
 * and reports a click log built from the bound ad template.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.event.OpenTubePanelEvent
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.widget.caption.CaptionTextView
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.a_2

class PhotoOpenSelectionPanelPresenter : DetailBasePresenter() {
    private var mSelectionButtonContainer: View? = null
    private var mSelectionButton: TextView? = null

    private var mBottomContentContainer: ViewGroup? = null
    private var mContentDescribe: CaptionTextView? = null

    override fun onCreate() {
        super.onCreate()
        mSelectionButtonContainer = findViewById(R.id.slide_detail_selection_button_container)
        mSelectionButton = findViewById(R.id.open_selection_button)

        mBottomContentContainer = findViewById(R.id.ksad_bottom_content_container)
        mContentDescribe = findViewById(R.id.ksad_bottom_content_describe)
    }

    override fun onBind() {
        super.onBind()
        // Only a config value of 0 hides the button; any other value, such as 1 or -1, shows it.
        if (SdkConfigManager.getIntConfig(ConfigList.selectedButtonTest) != 0) {
            mSelectionButtonContainer?.visibility = View.VISIBLE
            mSelectionButton?.visibility = View.VISIBLE
            // The listener is set on every bind, replacing the previous one, so each click logs
            // against the template bound most recently.
            mSelectionButton?.setOnClickListener {
                a_2.c().j(OpenTubePanelEvent(1, false))
                logClick()
            }
            // Writing layoutParams back and calling requestLayout makes the new 260dp width take
            // effect. Both the container and the description get the same width, so the caption
            // stays within the narrowed area.
            val params1 = mBottomContentContainer?.layoutParams
            params1?.width = ViewUtils.dip2px(context, 260F)
            mBottomContentContainer?.layoutParams = params1
            mBottomContentContainer?.requestLayout()

            val params = mContentDescribe?.layoutParams
            params?.width = ViewUtils.dip2px(context, 260f)
            mContentDescribe?.layoutParams = params
            mContentDescribe?.requestLayout()
        } else {
            mSelectionButtonContainer?.visibility = View.GONE
            mSelectionButton?.visibility = View.GONE
        }
    }

    /**
     * Builds the click record from mCallerContext.mAdTemplate, reading the tube info twice: once
     * as a whole and once for its watched episode number.
     */
    private fun logClick() {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mCallerContext.mAdTemplate).setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_SELECT_SERIES_BUTTON").setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(CtAdTemplateHelper.getTubeInfo(mCallerContext.mAdTemplate))
                        .setPhotoId(CtAdTemplateHelper.getPhotoId(mCallerContext.mAdTemplate))
                        .setTubeNum(
                            CtAdTemplateHelper.getTubeInfo(mCallerContext.mAdTemplate).watchEpisodeNum
                        ).setButtonType("RIGHT_SELECT_SERIES_BUTTON").build()
                )
        )
    }
}
