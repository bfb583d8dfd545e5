/*
 * Logs impression events for one recommended-feed tube item when its root view becomes visible.
 * onCreate finds the root layout. onBind caches the bound model, attaches the visibility listener
 * and logs at once if the view is already visible. onUnbind detaches the listener. Each visibility
 * callback runs logShow, which sends the ad impression path, then the item show event, then the
 * ranking tag event; flags stored on the model limit the ad and show reports to one each per
 * model.
 */
package com.kwai.theater.component.recfeed.tube.item.presneter

import com.kwai.theater.component.api.feedAd.SlideFeedAdComponent
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport
import com.kwai.theater.component.base.widget.RecTagUtils
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.JsonData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.item.mvp.RecFeedItemCallerContext
import com.kwai.theater.component.recfeed.tube.item.mvp.TubeItemBasePresenter
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper
import com.kwai.theater.framework.core.widget.KSLinearLayout
import com.kwai.theater.framework.core.widget.ViewVisibleListener

class RecFeedItemShowPresenter : TubeItemBasePresenter() {
    private lateinit var mTubeInfo: TubeInfo
    private var mTubeRoot: KSLinearLayout? = null
    /**
     * One listener instance is reused across binds; every visibility callback calls logShow, and
     * repeat reports are blocked by the flags on the model, not here.
     */
    private val mVisibleListener: ViewVisibleListener = ViewVisibleListener { logShow() }

    private fun logAdShow() {
        // Only ad tubes are reported; the flag on the TubeInfo keeps it to one report even if the
        // view becomes visible again or the same model is rebound.
        if (!TubeInfoHelper.isTubeAd(mTubeInfo)) {
            return
        }
        if (mTubeInfo.mHasReportAdLogShow) {
            return
        }
        // The flag is set before the report calls, so an exception in reporting still leaves this
        // model marked as reported.
        mTubeInfo.mHasReportAdLogShow = true
        val adLogMetaData =
            AdLogMetaData.obtainAdItemImpression(TubeInfoHelper.getAdInfo2(mTubeInfo))
                .setEnterAction("1")
        AdPbReportManager.reportAdlog(
            adLogMetaData.setExtData(
                AdLogExpParam.obtain().setSerialId(mTubeInfo.tubeId).build()
            )
        )
        // IAA ads go to the IAA monitor; other ads are reported through the feed ad component
        // under the home reco page name.
        if (TubeInfoHelper.isTubeIaa(mTubeInfo)) {
            IAAMonitorReport.logIaaShow(mTubeInfo)
        } else {
            val slideFeedAdComponent =
                ComponentsManager.get(SlideFeedAdComponent::class.java)
            slideFeedAdComponent.reportAdShow("TUBE_HOME_RECO", mTubeInfo)
        }
    }

    private fun logHotBoardShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_RANKING_TAG_ICON").setElementParams(
                JsonData.obtain().put("tag_title", mTubeInfo.trendingDesc).build()
            )
        )
    }

    private fun logShow() {
        // The ad path runs before the show-flag check because it keeps its own flag, independent
        // of mHasReportLogShow.
        logAdShow()
        val model = mCallerContext.mModel
        if (model.mHasReportLogShow) {
            return
        }
        model.mHasReportLogShow = true
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(model).setPageName("TUBE_HOME_RECO")
                .setPageParams(ConanLogExpParam.obtain().setTubeInfo(model).build())
                .setElementName("TUBE_SHOW_PHOTO").setElementParams(
                    ConanLogExpParam.obtain()
                        .setShowIndex(mCallerContext.mCurrentPosition + 1)
                        .setTubeInfo(mCallerContext.mModel).setEnterAction("FEED")
                        .setComprehensiveId(mCallerContext.mComprehensiveIdList)
                        .setComprehension(mCallerContext.mComprehensiveList)
                        .setSortId(mCallerContext.mSortIdList).setSort(mCallerContext.mSortList)
                        .setChannelId(mCallerContext.mChannelIdList)
                        .setChannel(mCallerContext.mChannelList)
                        .setSeriesId(mCallerContext.mSeriesIdList)
                        .setSeries(mCallerContext.mSeriesList)
                        .setGenreId(mCallerContext.mGenreIdList).setGenre(mCallerContext.mGenreList)
                        .setTagName(model.comprehensiveTagText)
                        .setTagId(model.comprehensiveTagType.toLong()).setEnterAction("FEED").build()
                )
        )
        // The ranking tag event is sent only for tag type 2, and since it sits behind the show
        // flag it is logged at most once per model.
        if (2 == RecTagUtils.showTagType(model)) {
            logHotBoardShow()
        }
    }

    override fun onBind() {
        super.onBind()
        // The model must be a TubeInfo or this cast throws; mTubeInfo has to be set here before
        // any logShow call, because logAdShow reads it.
        mTubeInfo = mCallerContext.mModel as TubeInfo
        // onCreate must have run first, since mTubeRoot is only assigned there and the !! throws
        // on null.
        mTubeRoot!!.setViewVisibleListener(mVisibleListener)
        // This covers a view that is already on screen at bind time.
        if (mTubeRoot!!.checkViewVisible()) {
            logShow()
        }
    }

    override fun onCreate() {
        super.onCreate()
        mTubeRoot = findViewById<KSLinearLayout>(R.id.ksad_tube_item_root)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removing the listener stops visibility changes after unbind from logging against this
        // presenter's previous model.
        mTubeRoot!!.setViewVisibleListener(null)
    }

    companion object {
        private const val TAG = "TubeItemShowPresenter"
    }
}
