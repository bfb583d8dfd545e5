/*
 * Shows a prompt over a detail page when a video ends and entering the next episode is allowed,
 * with a countdown that jumps there automatically. onCreate finds the views, and onBind fills them
 * from the bound item and registers page-visibility, attach and play-state listeners. Feed ads
 * skip that setup. Play completion either restarts the video or shows the prompt and starts the
 * timer. The timer finishing, the play-next button, a page detach and onUnbind all hide the prompt
 * and reset the shared mGuideShowDisable and mBlockIProgressShow flags, restoring the progress
 * view.
 */
package com.kwai.theater.component.recslide.countdown

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.utils.CountDownTimer
import com.kwai.theater.component.slide.detail.home.HomePageHelper
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.model.TubeEpisode
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.widget.KSFrameLayout
import com.kwai.theater.utility.ViewUtils
import com.kwai.theater.widget.EmptyClickListener

class DetailPhotoPlayEndPresenter : DetailBasePresenter() {
    private lateinit var mFragmentPageVisibleHelper: FragmentPageVisibleHelper
    private lateinit var mPlayNextButton: LinearLayout
    private lateinit var mCover: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mDesc: TextView
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Builds a new timer on each call; its total duration comes from the enterEpisodeTimeFull
     * config and it ticks every 1000, in the same units that onTick divides by.
     */
    private fun getCountDownTimer(): CountDownTimer {
        val countdownTime: Long = SdkConfigManager.getLongConfig(ConfigList.enterEpisodeTimeFull)
        return object : CountDownTimer(countdownTime, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(l: Long) {
                // The label shows the remaining whole seconds plus one, so l = 4500 gives restTime
                // 4 and shows "5", and l = 800 shows "1".
                val restTime: Int = (l / 1000).toInt()
                mCountDownTv.text = (restTime + 1).toString()
                // A negative remaining value, or one above the configured total, ends the
                // countdown early through onFinish.
                if (restTime < 0 || restTime > countdownTime) {
                    onFinish()
                }
            }

            // Restarts playback and drops the timer before deciding whether to jump, then hides
            // the prompt the same way as the other exit paths.
            override fun onFinish() {
                mCallerContext.mDetailPlayModule.restart()
                mCountDownTimer?.cancel()
                mCountDownTimer = null
                // The jump happens only while the page is visible and jumping is still allowed;
                // otherwise the prompt just closes and the current video replays.
                if (mIsVisible && DetailEnterEpisodeUtil.canJumpToNext(mDetailInfo, mTubeInfo, mCallerContext.mViewPager.isDisableOperation())) {
                    DetailEnterEpisodeUtil.tryAutoJump(activity, mDetailInfo, mTubeInfo, mTubeEpisode, mCallerContext.mViewPager.data)
                }
                mRoot.visibility = View.GONE
                mCallerContext.mGuideShowDisable = false
                mCallerContext.mHomePageHelper.mBlockIProgressShow = false
                mCallerContext.mMilanoProgressView.show()
            }
        }
    }

    private lateinit var mRoot: LinearLayout
    private lateinit var mCountDownTv: TextView
    /**
     * Set only by mPageVisibleListener; until onPageVisible fires it stays false, so a finishing
     * countdown will not jump.
     */
    private var mIsVisible: Boolean = false
    override fun onBind() {
        super.onBind()
        // These cached values are read later by the listeners and the timer, so they must be set
        // before any early return.
        mDetailInfo = mCallerContext.mAdTemplate
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo
        mTubeEpisode = EpisodeInfoHelper.getTubeEpisode(mDetailInfo)

        // Feed ads skip all setup, so no listeners are registered for them; onUnbind only
        // touches mFragmentPageVisibleHelper once it has been assigned below.
        if (DetailInfoHelper.isFeedAd(mDetailInfo)) {
            return
        }
        // Starts each bind with the prompt hidden and the guide and progress flags cleared, so a
        // reused page does not keep the previous item's prompt.
        homePageHelper = mCallerContext.mHomePageHelper
        mFragmentPageVisibleHelper = homePageHelper.mFragmentPageVisibleHelper
        mFragmentPageVisibleHelper.registerListener(mPageVisibleListener)
        mRoot.visibility = View.GONE
        mCallerContext.mGuideShowDisable = false
        mCallerContext.mHomePageHelper.mBlockIProgressShow = false
        mCallerContext.mMilanoProgressView.show()
        // 屏蔽下层点击事件
        mRoot.setOnClickListener(EmptyClickListener())
        // Uses the thumbnail, falling back to the cover URL when the thumbnail is null or empty;
        // both failure and loading show the default cover background.
        Glide.with(context).load(if (TextUtils.isEmpty(mTubeInfo.thumbnailUrl)) mTubeInfo.coverUrl else mTubeInfo.thumbnailUrl)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.ksad_tube_cover_bg))
            .error(ContextCompat.getDrawable(context, R.drawable.ksad_tube_cover_bg))
            .into(mCover)
        mTitle.text = mTubeInfo.name
        mDesc.text = mTubeInfo.summary
        // A manual choice: it cleans up like onFinish but jumps without checking page visibility
        // or canJumpToNext.
        mPlayNextButton.setOnClickListener {
            mRoot.visibility = View.GONE
            mCallerContext.mGuideShowDisable = false
            mCallerContext.mHomePageHelper.mBlockIProgressShow = false
            mCallerContext.mMilanoProgressView.show()
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            mCallerContext.mDetailPlayModule.restart()
            DetailEnterEpisodeUtil.tryAutoJump(activity, mDetailInfo, mTubeInfo, mTubeEpisode, mCallerContext.mViewPager.data)
        }
        // Both listeners are removed again in onUnbind.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListenerAdapter)
    }

    override fun onCreate() {
        super.onCreate()
        mRoot = findViewById(R.id.ksad_tube_enter_episode_prompt_container)
        mCover = findViewById(R.id.ksad_tube_cover)
        val mCoverContainer = findViewById<KSFrameLayout>(R.id.ksad_tube_cover_container)
        mCoverContainer.setRadius(ViewUtils.dip2px(context, 8f).toFloat())
        mTitle = findViewById(R.id.ksad_tube_title)
        mDesc = findViewById(R.id.ksad_tube_desc)
        mPlayNextButton = findViewById(R.id.ksad_play_next_button)
        mCountDownTv = findViewById(R.id.ksad_enter_countdown_tv)
    }

    /**
     * Undoes onBind; the remove calls also run for feed ads, whose listeners were never added, and
     * the visibility helper is touched only if onBind assigned it.
     */
    override fun onUnbind() {
        super.onUnbind()
        mRoot.visibility = View.GONE
        mCallerContext.mGuideShowDisable = false
        mCallerContext.mHomePageHelper.mBlockIProgressShow = false
        mCallerContext.mMilanoProgressView.show()
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter)
        if (::mFragmentPageVisibleHelper.isInitialized) {
            mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener)
        }
    }

    /**
     * Pauses the countdown while the page is hidden and resumes it on return, so the auto-jump
     * never fires off screen.
     */
    private val mPageVisibleListener = object : PageVisibleListener {
        override fun onPageInvisible() {
            // 不可见时暂停计时
            mIsVisible = false
            mCountDownTimer?.pause()
        }

        override fun onPageVisible() {
            // 可见时恢复计时
            mIsVisible = true
            mCountDownTimer?.resume()
        }
    }
    private val mVideoPlayStateListenerAdapter = object : VideoPlayStateListenerAdapter() {
        override fun onMediaPlayCompleted() {
            // When the next episode cannot be entered, the video loops: restart is posted to the
            // view pager, so it runs after the current completion callback returns.
            if (!DetailEnterEpisodeUtil.canJumpToNext(mDetailInfo, mTubeInfo, mCallerContext.mViewPager.isDisableOperation())) {
                mCallerContext.mViewPager.post { mCallerContext.mDetailPlayModule.restart() }
            } else {
                // Hides the progress view and blocks it and the guide from reappearing while the
                // prompt is up; every exit path clears these flags again.
                mRoot.visibility = View.VISIBLE
                mCallerContext.mMilanoProgressView.hide()
                mCallerContext.mHomePageHelper.mBlockIProgressShow = true
                mCallerContext.mGuideShowDisable = true
                // Each completion replaces the stored timer with a fresh one, restarting the
                // countdown from the configured total.
                mCountDownTimer = getCountDownTimer()
                mCountDownTimer?.start()
            }
        }
    }
    private val mAttachChangedListener = object : AttachChangedListenerAdapter() {
        // Leaving the page through a page change closes the prompt and cancels the countdown
        // without jumping or restarting playback.
        override fun becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected()
            mRoot.visibility = View.GONE
            mCallerContext.mGuideShowDisable = false
            mCallerContext.mHomePageHelper.mBlockIProgressShow = false
            mCallerContext.mMilanoProgressView.show()
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
    }

    /**
     * Assigned in onBind before the feed-ad check, so every later callback can read them.
     */
    lateinit var mTubeEpisode: TubeEpisode
    lateinit var mTubeInfo: TubeInfo
    lateinit var mDetailInfo: DetailInfo
    private lateinit var homePageHelper: HomePageHelper
}
