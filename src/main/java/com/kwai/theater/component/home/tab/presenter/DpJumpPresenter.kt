/*
 * Waits for a sticky AppPopupEvent whose popupId is "adConversionGuide" and parses its JSON
 * payload into TubeAppPopupInfo. Depending on the landing type, it either shows DpJumpDialog or
 * opens the tube's slide page directly. EventBus registration starts in onBind. After the first
 * matching event, the presenter unregisters itself, so it acts on at most one such popup per bind.
 */
package com.kwai.theater.component.home.tab.presenter

import android.app.Activity
import android.text.TextUtils
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.fragment.TabHostFragment
import com.kwai.theater.component.base.home.HomeTabHelper
import com.kwai.theater.component.base.popup.AppPopupEvent
import com.kwai.theater.component.home.model.TubeAppPopupInfo
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter
import com.kwai.theater.component.home.ui.DpJumpDialog
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class DpJumpPresenter : HomeTabBasePresenter() {
    private var mFragment: TabHostFragment? = null
    private var mFragmentVisible = false
    private var needShow = false
    /**
     * Opens the slide page at episodeNum with click source REC_LAST_VIEW. An empty tubeId does
     * nothing, although the component is still looked up and cast first.
     */
    private fun gotoTube(activity: Activity, tubeId: String, episodeNum: Int) {
        val slideDetailComponent =
            ComponentsManager.get(
                SlideDetailComponent::class.java
            ) as SlideDetailComponent
        if (!TextUtils.isEmpty(tubeId)) {
            slideDetailComponent.openTubeSlidePage(
                activity, SlideHomeParam.obtain()
                    .setClickSource(ClickSource.REC_LAST_VIEW)
                    .setFirstShowEpisodeNum(episodeNum)
                    .setTubeId(tubeId)
            )
        }
    }

    /**
     * Returns null for empty data, for any popupId other than "adConversionGuide", or when parsing
     * throws. Malformed JSON, for example, is caught and becomes null instead of reaching the
     * subscriber.
     */
    private fun parseData(popupId: String, popupData: String): TubeAppPopupInfo? {
        var tubeAppPopupInfo: TubeAppPopupInfo? = null
        if (TextUtils.isEmpty(popupData)) {
            return tubeAppPopupInfo
        }
        return if ("adConversionGuide" != popupId) {
            tubeAppPopupInfo
        } else {
            val parsedInfo = TubeAppPopupInfo()
            try {
                parsedInfo.parseJson(JSONObject(popupData))
                parsedInfo
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun onBind() {
        super.onBind()
        mFragment = mCallerContext.mFragment
        // Because the subscription is sticky, registering here delivers the last posted
        // AppPopupEvent right away, so a popup posted before this bind still reaches onEvent.
        EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(eventObject: AppPopupEvent?) {
        if (eventObject != null && "adConversionGuide" == eventObject.popupId) {
            val tubeAppPopupInfo: TubeAppPopupInfo? =
                parseData(eventObject.popupId, eventObject.popupData)
            // The llsid is copied onto the parsed info before it reaches the dialog or the
            // navigation.
            tubeAppPopupInfo?.llsid = eventObject.llsid
            if (tubeAppPopupInfo != null && !TextUtils.isEmpty(tubeAppPopupInfo.tubeId)) {
                // Type 0 shows the dialog, tagged with the page name of the tab at the view
                // pager's current position. Type 1 opens the tube directly. Any other type does
                // nothing.
                when (tubeAppPopupInfo.openPopupLandingType) {
                    0 -> {
                        DpJumpDialog.showDpJumpDialog(
                            activity,
                            "adConversionGuide",
                            tubeAppPopupInfo,
                            HomeTabHelper.getCurrentHomeTabPageName(
                                mCallerContext.mTabPositionMap,
                                mCallerContext.mViewPager.currentItem
                            )
                        )
                    }

                    1 -> {
                        gotoTube(activity, tubeAppPopupInfo.tubeId, tubeAppPopupInfo.episodeNum)
                    }
                }
            }
            // The presenter unregisters even when parsing failed or the tubeId was empty, so a bad
            // matching event still ends the subscription. Events with other popupIds leave it
            // active.
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
    }
}
