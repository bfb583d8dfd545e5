/*
 * Switches the detail page between episodes of a serial tube in three ways: by horizontal slides
 * in the episode RecyclerView, by auto-advancing when playback completes, and by
 * LeftSwipeNextEvent from the EventBus. onBind registers the scroll listener, the play-state
 * listener and the EventBus subscription, but only for non-ad serial episodes. onUnbind removes
 * all of them. Each path ends in switchToEpisode, which replaces the current view pager item. The
 * shared flag mIsCurrentSlideDrag suppresses auto-advance and event-driven switching while the
 * user is dragging.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.detail.VideoCacheManager
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.detail.detail.widget.SlideHorizonVideoControlRecyclerView
import com.kwai.theater.component.slide.detail.event.LeftSwipeNextEvent
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import org.greenrobot.eventbus.EventBus
import kotlin.math.min
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 滑动到指定剧集
 * 自动跳转下一剧集
 */
class PhotoEpisodeSwitchPresenter : DetailBasePresenter() {
    companion object {
        private const val TAG = "PhotoEpisodeSwitchPresenter"
    }

    /**
     * Assigned in onCreate, so onCreate must run before onBind, onUnbind or any scroll or event
     * callback uses it.
     */
    private lateinit var mRvPlayer: SlideHorizonVideoControlRecyclerView
    /**
     * Holds the episodes of the current tube, indexed by the RecyclerView's adapter positions. It
     * stays null for ads and for non-serial content.
     */
    internal var detailInfoList: List<DetailInfo>? = null
    private var mPlay: DetailPlayModule? = null

    private var mIsCurrentSlideDrag = false

    private val mScrollStateListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                // The pager is disabled while the episode list is being dragged and re-enabled on
                // idle with the same flag value, so the two branches must stay paired.
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    mIsCurrentSlideDrag = true
                    mCallerContext.mViewPager.setEnabledWithFlag(
                        false,
                        17
                    )
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    mIsCurrentSlideDrag = false
                    mCallerContext.mViewPager.setEnabledWithFlag(
                        true,
                        17
                    )
                    // Reads currentPosition in a posted task rather than inline. A null list or an
                    // out-of-range position does nothing.
                    Utils.postOnUiThread(object : SafeRunnable() {
                        override fun doTask() {
                            val position = mRvPlayer.currentPosition
                            detailInfoList?.let {
                                if (position in 0 until it.size) {
                                    val detailInfo = it[position]
                                    Logger.d(TAG, "Receive position changed: $position, switch to episode")
                                    logSlideSwitch(detailInfo)
                                    switchToEpisode(detailInfo)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    private val mVideoPlayStateListenerAdapter = object : VideoPlayStateListenerAdapter() {
        override fun onMediaPlayCompleted() {
            super.onMediaPlayCompleted()
            // A video that finishes during a drag neither resets play time nor advances.
            if (mIsCurrentSlideDrag) {
                return
            }
            mCallerContext.mAdTemplate.mCurPlayTime = 0L
            if (isDrawFeedContinuousPlay()) {
                trySwitchToNextEpisode(needSmoothSlide = false)
            }
        }
    }

    private fun isDrawFeedContinuousPlay(): Boolean {
        // Putting the constant first means a null mSlidePage simply compares false.
        return "REC_SLIDE" == mCallerContext.mSlidePage && detailInfoList?.isNotEmpty() == true
    }

    internal fun logSlideSwitch(detailInfo: DetailInfo) {
        ConanLogReporter.logTaskEvent(
            TaskMetaData.obtain(detailInfo)
                .setPageName("TUBE_HOT")
                .setElementName("SERIES_SWITC_LOCATOR")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setTubeInfo(detailInfo.tubeInfo)
                        .setTubeNum(DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo))
                        .build()
                )
        )
    }

    private fun trySwitchToNextEpisode(needSmoothSlide: Boolean) {
        try {
            mRvPlayer.apply {
                // For example, playing at 3 of 5 items gives min(4, 4) = 4. At the last item, 4,
                // min(4, 5) clamps the target to 4.
                val currentPosition = getPlayingPos(mCallerContext.mAdTemplate)
                val nextEpisodeDetail = getNextEpisode(currentPosition)
                nextEpisodeDetail?.apply {
                    val nextEpisodePosition = min(itemCount - 1, currentPosition + 1)
                    // The smooth path only scrolls. It does not log or call switchToEpisode here;
                    // that happens if the scroll settles into the idle branch of
                    // mScrollStateListener.
                    if (needSmoothSlide) {
                        smoothSeek(nextEpisodePosition)
                    } else {
                        hardSeek(nextEpisodePosition)
                        logSlideSwitch(detailInfo = nextEpisodeDetail)
                        switchToEpisode(nextEpisodeDetail)
                        Logger.d(
                            TAG,
                            "auto play switch to next episode: ${
                                DetailInfoHelper.getPhotoInfoEpisodeNumber(
                                    nextEpisodeDetail
                                )
                            }"
                        )
                    }
                } ?: Logger.d(TAG, "jump to inner feed")
            }
        } catch (e: Exception) {
            // Failures are logged and reported here instead of propagating to the playback or
            // EventBus callback that triggered them.
            Logger.e(TAG, "trySwitchToNextEpisode error: ${e.message}")
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mRvPlayer = findViewById(R.id.slide_horizon_player)
    }

    override fun onBind() {
        super.onBind()
        mPlay = mCallerContext.mDetailPlayModule
        // These early returns skip every registration. onUnbind still runs its removals, which is
        // why it checks EventBus registration before unregistering.
        if (DetailInfoHelper.isAd(mCallerContext.mAdTemplate)) {
            return
        }
        val tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate)
        // 只支持分集剧情剧
        if (!DrawFeedDataSlidePlayManager.isSerialPhotoEpisode(mCallerContext.mAdTemplate)) return
        detailInfoList = DrawFeedDataSlidePlayManager.getDrawFeedData(tubeId)
        mCallerContext.mDetailPlayModule.apply {
            registerVideoPlayStateListener(mVideoPlayStateListenerAdapter)
        }
        mRvPlayer.addOnScrollListener(mScrollStateListener)

        EventBus.getDefault().register(this)
        Logger.d(
            TAG,
            "curtube: ${DetailInfoHelper.getTubeName(mCallerContext.mAdTemplate)}onBind"
        )
    }

    override fun onUnbind() {
        super.onUnbind()
        mRvPlayer.removeOnScrollListener(mScrollStateListener)
        mCallerContext.apply {
            mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 跳转到指定剧集
     * 含剧集跳转
     */
    fun switchToEpisode(detailInfo: DetailInfo?) {
        // An episode whose number equals the one now playing is skipped, so repeated idle events
        // on the same position cause no reload. Otherwise the tube's preload cache is cleared
        // before the pager item is replaced.
        if (detailInfo == null) return
        val currentAdTemplate = mCallerContext.mAdTemplate
        if (DetailInfoHelper.getPhotoInfoEpisodeNumber(currentAdTemplate) ==
            DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo)
        ) {
            Logger.d(TAG, "switchToEpisode: already at target episode, skip")
            return
        }
        VideoCacheManager.getInstance().clearPreloadCache(DetailInfoHelper.getTubeId(detailInfo))
        Logger.d(
            TAG,
            "switchToEpisode: ${DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo)}"
        )
        mCallerContext.mViewPager.replaceCurrentItem(detailInfo)
    }

    /**
     * 跳转下一集
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(dramaAutoSwitchEvent: LeftSwipeNextEvent) {
        // Events for a different tube, or events that arrive during a drag, are ignored and keep
        // the subscription active.
        if (DetailInfoHelper.getTubeId(dramaAutoSwitchEvent.detailInfo) != DetailInfoHelper.getTubeId(
                mCallerContext.mAdTemplate
            )
        ) {
            return
        }
        if (mIsCurrentSlideDrag) {
            return
        }
        // Unregistered once a left swipe for this tube is acted on, so each bind switches at most
        // once; onUnbind checks registration before unregistering for this reason.
        EventBus.getDefault().unregister(this)
        trySwitchToNextEpisode(needSmoothSlide = true)
    }
}
