/*
 * Runs the episode-lock flow on one slide page: while unlock is enabled for the bound item, it
 * counts down a short preview from playback progress, shows a lock card and starts a rewarded-ad
 * unlock through UnlockManager. On success it clears episode lock flags and restores the UI.
 * onBind wires a page listener, a play interceptor, a progress listener and EventBus, and onUnbind
 * removes them. Per-page flags are cleared on each onPageSelected. Every bound presenter receives
 * the same EventBus events, so handlers check locked, which is false only while this page is
 * selected.
 */
package com.kwai.theater.component.slide.detail.detail.iaa

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kwad.sdk.core.imageloader.impl.BaseListenerTarget
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.DecodeFormat
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop
import com.kwad.sdk.glide.request.RequestOptions
import com.kwad.sdk.glide.request.transition.Transition
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.core.listener.PageListener
import com.kwai.theater.component.base.core.video.MediaPlayListener
import com.kwai.theater.component.base.core.video.VideoPlayListener
import com.kwai.theater.component.base.utils.SafeClickListener
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanEventBuilder
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.EpisodeHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.slide.detail.DetailDrawables
import com.kwai.theater.component.slide.detail.DetailResourceIds
import com.kwai.theater.component.slide.detail.DetailStrings
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockSuccessEvent
import com.kwai.theater.component.slide.detail.event.iaa.IaaPlcClickEvent
import com.kwai.theater.component.slide.detail.event.iaa.PreTipInfo
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.core.log.TheaterLog
import com.kwai.theater.utility.DisplayUtils
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.threads.GlobalThreadPools
import com.kwai.theater.widget.EmptyClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TubeUnlockPresenter : DetailPresenter() {
    companion object {
        private const val TAG = "PhotoTubeUnLockPresenter"
    }

    /**
     * Set by showLockTip and cleared only in onPageSelected, so the lock card is built at most
     * once per page selection, even after resetUnlockState hides it.
     */
    internal var lockTipShown = false
    /**
     * Cached from DetailInfoHelper.isUnlockEnabled and re-read in onBind, onPageSelected and
     * onEpisodeUnlockEvent; onSuccess forces it false so the countdown and play interceptor go
     * inactive right after an unlock.
     */
    internal var unlockEnabled = false
    /**
     * Holds the size of the last requested unlock list, so onSuccess can compare it with how many
     * episodes actually came back.
     */
    internal var totalEpisodeCount = 0
    internal lateinit var mAdTemplate: DetailInfo
    /**
     * Despite its name, this means "page not selected": onPageUnselected sets it true and
     * onPageSelected sets it false, and it gates toasts and EventBus reactions to the visible
     * page.
     */
    internal var locked = true
    /**
     * Created lazily in showUnlockAdIfNeeded and nulled in onUnbind, so a rebound presenter gets a
     * fresh manager.
     */
    private var adRequester: UnlockManager? = null
    private var videoPresenter: VideoPlayModule? = null
    private lateinit var mViewPager: SlidePlayViewPager
    private lateinit var mPhotoInfo: PhotoInfo
    private lateinit var mTubeInfo: TubeInfo

    private val playProgressListener: MediaPlayListener = object : VideoPlayListener() {
        // Maps progress to whole seconds left in a preview of at most 5 s. Example: totalTime
        // 12000 and currentTime 2300 give (5000 - 2300) / 1000 = 2, shown as 3. For a 3000 ms
        // video at 1000 ms, (3000 - 1000) / 1000 = 2, also shown as 3.
        override fun onMediaPlayProgress(totalTime: Long, currentTime: Long) {
            super.onMediaPlayProgress(totalTime, currentTime)
            if (!unlockEnabled) return
            // Once playback passes 5 s, or reaches the end of a shorter video, the countdown
            // switches to the "preview ended" state and a
            // delayed refresh task is posted. onPageSelected clears adTimeUp so the next page
            // starts its own countdown.
            if (currentTime >= 5000 || (totalTime > 0 && currentTime >= totalTime)) {
                // adTimeUp makes the end state run once per selection, so the zero countdown and
                // the delayed task are not posted again on every later progress tick.
                if (adTimeUp) return
                adTimeUp = true
                updateCountdown(0)
                ThreadUtils.postDelayed(RefreshPlcTask(this@TubeUnlockPresenter), 500)
            } else {
                // Integer division rounds down, so the +1 below turns a remainder into the next
                // whole second. The cap of 5 covers the first tick, where (5000 - 0) / 1000 + 1
                // would be 6.
                val time = ((totalTime.coerceAtMost(5000L) - currentTime) / 1000).toInt()
                TheaterLog.info(TAG, "onMediaPlayProgress: time = $time")
                updateCountdown((time + 1).coerceAtMost(5))
            }
        }
    }

    /**
     * Reports true only while unlock is enabled and the reward tip is up. showLockTip raises that
     * flag; resetUnlockState and onPageSelected lower it.
     */
    private val unlockGuard = VideoPlayModule.PlayInterceptor { if (unlockEnabled) rewardTipShown else false }
    private val pageListener: PageListener = object : BaseSlideListener() {
        // Resets every per-page flag and hides both unlock overlays, so a page reached by swiping
        // starts clean. The top-right container returns only for items with neither ad unlock nor
        // unlock enabled. The two posts clear any lock and countdown state that listeners still
        // show from the previous page.
        override fun onPageSelected() {
            super.onPageSelected()
            lockTipShown = false
            adTimeUp = false
            locked = false
            rewardTipShown = false
            showReported = false
            unlockEnabled = DetailInfoHelper.isUnlockEnabled(mAdTemplate)
            mPlcContainer.visibility = View.GONE
            mWatchRewardUnlock.visibility = View.GONE
            if (!DetailInfoHelper.isWatchAdUnlock(mAdTemplate) && !unlockEnabled) {
                mTopRightContainer.visibility = View.VISIBLE
            } else {
                mTopRightContainer.visibility = View.GONE
            }
            EventBus.getDefault().post(EpisodeUnlockEvent(false))
            EventBus.getDefault().post(PreTipInfo(false, 0, "", ""))
        }

        // Marks the page as off screen so callbacks that arrive later skip toasts and resets.
        override fun onPageUnselected() {
            super.onPageUnselected()
            locked = true
        }
    }
    private val unlockCallback = object : UnlockManager.UnlockCallback {

        // Clears the lock flag on each returned episode, and also on the template's episode when
        // its photo id matches. The current template's episode is then marked unlocked regardless,
        // so the playing item is free even if it was not in the list.
        override fun onSuccess(unlockPhotoList: List<DetailInfo>, freeUnlock: Boolean) {
            TheaterLog.info(TAG, "onSuccess freeUnlock:$freeUnlock")
            for (unlockPhoto in unlockPhotoList) {
                val info = DetailInfoHelper.getPhotoInfo(unlockPhoto)
                val episode = EpisodeHelper.toTubeEpisode(info)
                episode.updateLockedStatus(false)
                val templatePhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate)
                val templateEpisode = EpisodeHelper.toTubeEpisode(templatePhotoInfo)
                if (StringUtil.isEqual(episode.episodePhotoId, templateEpisode.episodePhotoId)) {
                    templateEpisode.updateLockedStatus(false)
                }
            }
            unlockEnabled = false
            mAdTemplate.photoInfo.tubeEpisode.locked = false
            // Reports the count, then posts EpisodeUnlockSuccessEvent. Every registered presenter,
            // including this one, re-reads its own unlock state from that event.
            reportUnlockSuccess(unlockPhotoList.size)
            EventBus.getDefault().post(EpisodeUnlockSuccessEvent())
            if (!locked) {
                if (freeUnlock) {
                    ToastUtils.show(context.getString(DetailStrings.free_unlock_success))
                } else {
                    val unlockSize = unlockPhotoList.size
                    // Example: with 10 episodes requested, 10 back gives the full-success toast
                    // and 4 back gives the count toast with 4. More back than requested shows no
                    // toast.
                    if (totalEpisodeCount == unlockSize) {
                        ToastUtils.show(context.getString(DetailStrings.unlock_success))
                    } else if (totalEpisodeCount > unlockSize) {
                        ToastUtils.show("已解锁${unlockSize}集，为你继续播放")
                    }
                }
            }
        }

        // Errors are ignored once the item no longer needs unlocking. Otherwise one code is
        // silent, one shows a hint toast and any other code shows the default error toast.
        override fun onError(errorCode: Int, errorMsg: String) {
            TheaterLog.warn(TAG, "onError errorCode: $errorCode, errorMsg:$errorMsg")
            if (!DetailInfoHelper.isUnlockEnabled(mAdTemplate)) return
            when (errorCode) {
                2000001 -> {
                }
                2000002 -> {
                    ToastUtils.show(context.getString(DetailStrings.unlock_error_hint))
                }
                else -> {
                    ToastUtils.show(context.getString(DetailStrings.unlock_error_default))
                }
            }
        }
    }

    /**
     * Last lock-button label, kept so the award-guide show and click reports carry the same text.
     */
    private var unlockText: String = ""

    /**
     * Taken either from the home root view or from this page's view, depending on the
     * speed-container config; the same id is used both ways.
     */
    internal lateinit var mTopRightContainer: ViewGroup

    internal lateinit var mWatchRewardUnlock: ViewGroup
    lateinit var mUnlockButton: TextView
    internal lateinit var mBgImg: ImageView
    lateinit var mCover: ImageView
    lateinit var mTitle: TextView
    lateinit var mHotBoardTagIcon: ImageView
    lateinit var mHotBoardTagTip: TextView
    lateinit var mHeatTagTip: TextView
    lateinit var mFirstActor: ImageView
    lateinit var mSecondActor: ImageView
    lateinit var mThirdActor: ImageView
    lateinit var mActorTip: TextView

    internal lateinit var mPlcContainer: ViewGroup
    lateinit var mPlcTime: TextView
    lateinit var mPlcTip: TextView

    /**
     * Set once the preview countdown ends and cleared on page selection.
     */
    internal var adTimeUp = false
    /**
     * Drives unlockGuard: true from showLockTip until resetUnlockState or the next page selection.
     */
    internal var rewardTipShown = false
    /**
     * Limits reportDiversionShow to one report per page selection, although updateCountdown calls
     * it on every tick.
     */
    internal var showReported = false

    // 身份校验，如果没有身份信息，唤起登录页
    fun redirectToLoginIfNeeded(): Boolean {
        if (!TextUtils.isEmpty(AppUtils.getUserToken())) {
            return false
        }
        ComponentManager.getComponent(LoginComponent::class.java)
            .openLoginPage(activity)

        return true
    }

    internal fun showUnlockAdIfNeeded() {
        if (redirectToLoginIfNeeded()) {
            TheaterLog.warn(TAG, "hitGidException")
            return
        }

        if (adRequester == null) {
            adRequester = UnlockManager()
        }

        // Both click listeners and IaaPlcClickEvent can call here, so an unlock already in flight
        // makes later calls return without starting a second request.
        if (adRequester?.isUnlocking() == true) {
            TheaterLog.warn(TAG, "showAdIfNeeded isRequesting")
            return
        }

        // 期望信息
        val firstUnlockCount = DetailInfoHelper.getFirstUnlockCount(mAdTemplate)
        val watchOneMoreUnlockCount = DetailInfoHelper.getWatchOneMoreUnlockCount(mAdTemplate)
        val watchOneMoreMaxCount = DetailInfoHelper.getWatchOneMoreMaxCount(mAdTemplate)
        // Example: a first unlock of 3 plus 2 per extra ad over at most 4 extra ads gives 3 + 2 *
        // 4 = 11 episodes wanted.
        val totalUnlockCount = firstUnlockCount + watchOneMoreUnlockCount * watchOneMoreMaxCount
        val curIndex = mViewPager.realPosition

        val currentDetailInfo = DetailInfoHelper.getDetailInfoAt(mViewPager.data, curIndex)
        val unlockPhotoList = TubeEpisodeUtil.getUnlockPhotoList(
            currentDetailInfo,
            mViewPager.data,
            totalUnlockCount,
            curIndex
        )
        // From here on, the size of the list that was actually found drives every count, not the
        // wanted total.
        val unlockSize = unlockPhotoList.size

        TheaterLog.warn(
            TAG,
            "showAdIfNeeded 期望信息，当前位置: $curIndex, 首次解锁数量: $firstUnlockCount, 再看一次解锁数量: $watchOneMoreUnlockCount, 再看一次最大次数: $watchOneMoreMaxCount, 总期望解锁数量: $totalUnlockCount, 实际可解锁数量: $unlockSize, 已拉取视频总数:${unlockSize}"
        )
        if (unlockSize <= 0) return


        totalEpisodeCount = unlockSize
        // Example: 11 episodes found with a first unlock of 3 gives prepareUnlockSize 3 and
        // remainSize 8. An extra-ad count of 2 then gives onceAgainCount 2 and (8 + 1) / 2 = 4
        // dialog rounds.
        val prepareUnlockSize = firstUnlockCount.coerceAtMost(unlockSize)

        val remainSize = unlockSize - prepareUnlockSize
        val onceAgainCount: Int
        val showOnceAgainDialogCount: Int
        if (remainSize <= 0) {
            // 后面无剧集可解锁
            onceAgainCount = 0
            showOnceAgainDialogCount = 0
        } else {
            // 至多可进行几次解锁
            if (remainSize <= watchOneMoreUnlockCount) {
                // 不足一轮
                showOnceAgainDialogCount = 1
                // Example: remainSize 1 with an extra-ad count of 2 gives one round that unlocks
                // just 1.
                onceAgainCount = remainSize
            } else {
                onceAgainCount = watchOneMoreUnlockCount
                // Example: remainSize 7 and watchOneMoreUnlockCount 3 give (7+2)/3 = 3 extra rounds.
                // The last round can be partial. If remainSize is an exact multiple, no extra
                // round is added.
                showOnceAgainDialogCount = (remainSize + watchOneMoreUnlockCount - 1) / watchOneMoreUnlockCount
            }
        }
        TheaterLog.warn(
            TAG,
            "showAdIfNeeded 实际信息，当前位置: $curIndex, 首次解锁数量: $prepareUnlockSize, 再看一次解锁数量: $onceAgainCount, 再看一次最大次数: $showOnceAgainDialogCount, 总期望解锁数量: $totalUnlockCount, 实际可解锁数量: $unlockSize, 已拉取视频总数:${unlockSize}"
        )

        val watchAnotherDialogInfo = WatchAnotherDialogInfo()
        // The watch-another dialog is requested only when episodes remain after the first unlock.
        watchAnotherDialogInfo.needShowOnceAgainDialog = onceAgainCount > 0
        watchAnotherDialogInfo.nextRewardAmount = 999
        watchAnotherDialogInfo.showOnceAgainDialogCount = showOnceAgainDialogCount
        // 发起解锁请求
        adRequester?.startUnlock(
            mAdTemplate,
            unlockPhotoList,
            TubeRewardInfo.obtain()
                .setAppId(1091400011L)
                .setPosId(10914000064L)
                .setRewardStyle(1)
                .setCountdownTip("解锁${prepareUnlockSize}集")
                .setCountdownDoneTip("已成功解锁${prepareUnlockSize}集")
                .setDialogTitle("解锁${prepareUnlockSize}集")
                .setAbandonText("放弃解锁")
                .setUnlockCount(prepareUnlockSize)
                .setMaxUnlockEpisodeCount(unlockSize)
                .setSeeOneMoreUnlockCount(onceAgainCount)
                .setMaxUnlockNumber(showOnceAgainDialogCount)
                .setWatchAnotherDialog(watchAnotherDialogInfo)
                .setPlayAgainText("解锁" + onceAgainCount + "集")
                .setPlayAgainButtonText("再看1个广告可解锁${onceAgainCount}集")
                .setPlayAgainDoneText("恭喜成功解锁${prepareUnlockSize}集")
                .setPhotoId(mPhotoInfo.tubeEpisode.episodePhotoId)
                .setItemSource(1)
                .setTubeInfo(DetailInfoHelper.getTubeInfo(mAdTemplate))
                .setRewardCountDownTime(DetailInfoHelper.getRewardCountdownSeconds(mAdTemplate) * 1000),
            unlockCallback
        )
    }

    /**
     * Turns the page into the lock card. It hides the countdown and top-right container, pauses
     * playback, tells listeners the episode is locked, and raises rewardTipShown for unlockGuard.
     * The button label comes from TubeEpisodeUtil.getUnlockCount, and the show is reported with
     * that label.
     */
    internal fun showLockTip() {
        if (lockTipShown) return
        mTopRightContainer.visibility = View.GONE
        mPlcContainer.visibility = View.GONE
        videoPresenter?.pausePlay()
        EventBus.getDefault().post(EpisodeUnlockEvent(true))
        rewardTipShown = true
        lockTipShown = true
        val unlockSize = TubeEpisodeUtil.getUnlockCount(mViewPager, mAdTemplate)
        TheaterLog.info(
            TAG,
            "showLockTip curIndex: ${mCallerContext.mPageIndex}, unlockSize: $unlockSize"
        )
        unlockText = "看广告解锁${unlockSize}集"
        mUnlockButton.setText(unlockText)
        mWatchRewardUnlock.visibility = View.VISIBLE
        mTopRightContainer.visibility = View.GONE
        reportAwardGuideShow()
    }

    @SuppressLint("SetTextI18n")
    internal fun updateCountdown(mIaaPclTime: Int) {
        val time: String
        val tip: String
        if (mIaaPclTime == 0) {
            time = "试看结束"
            tip = "看广告可解锁剧集"
        } else {
            time = "00:0$mIaaPclTime"
            tip = "即将进入广告解锁剧集"
        }
        // Stored on the shared DetailInfo and posted as PreTipInfo, so other components can mirror
        // the same countdown.
        mAdTemplate.mIaaPclTime = mIaaPclTime
        mPlcTime.text = time
        mPlcTip.text = tip
        mPlcContainer.visibility = View.VISIBLE
        EventBus.getDefault().post(PreTipInfo(true, mIaaPclTime, time, tip))
        // Called on every tick, but showReported keeps it to one show report per selection.
        reportDiversionShow()
    }

    /**
     * Depends on bindViews having assigned the views first, or the lateinit reads throw. The page
     * listener is added before the early return, so page resets still run when unlock is off at
     * bind time. Only with unlock on does it register the interceptor, the progress listener,
     * EventBus and the click handlers.
     */
    override fun onBind() {
        super.onBind()
        mTopRightContainer = if (AppConfig.get().isNewSpeedContainerEnabled()) {
            mCallerContext.mHomeModel.rootView.findViewById(DetailResourceIds.speed_new_container)
        } else {
            findViewById(DetailResourceIds.speed_new_container)
        }

        mAdTemplate = mCallerContext.mAdTemplate
        mCallerContext.mPageListeners.add(pageListener)
        unlockEnabled = DetailInfoHelper.isUnlockEnabled(mAdTemplate)
        if (!unlockEnabled) {
            mPlcContainer.visibility = View.GONE
            mWatchRewardUnlock.visibility = View.GONE
            return
        }
        adRequester = UnlockManager()
        mViewPager = mCallerContext.mViewPager
        videoPresenter = mCallerContext.mVideoPlayer
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate)
        mTubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate)
        // The interceptor and progress listener are removed again in onUnbind, since the video
        // player outlives this binding.
        videoPresenter?.addPlayInterceptor(unlockGuard)
        videoPresenter?.addPlayListener(playProgressListener)
        bindTubeData()
        // EventBus registration is needed for the two @Subscribe handlers below.
        EventBus.getDefault().register(this)
        mPlcContainer.setOnClickListener(SafeClickListener {
            showUnlockAdIfNeeded()
            reportDiversionClick()
        })

        mUnlockButton.setOnClickListener(SafeClickListener {
            showUnlockAdIfNeeded()
            reportAwardGuideClick()
        })
    }

    override fun bindViews() {
        super.bindViews()
        mWatchRewardUnlock = findViewById(DetailResourceIds.detail_tube_unlock_container)
        mBgImg = findViewById(DetailResourceIds.iaa_unlock_bg)
        mUnlockButton = findViewById(DetailResourceIds.unlock_card_btn)
        mCover = findViewById(DetailResourceIds.unlock_card_cover)
        mTitle = findViewById(DetailResourceIds.unlock_card_title)
        mHotBoardTagIcon = findViewById(DetailResourceIds.hot_board_tag_icon)
        mHotBoardTagTip = findViewById(DetailResourceIds.hot_board_tag_tip)
        mHeatTagTip = findViewById(DetailResourceIds.heat_tag_tip)
        mFirstActor = findViewById(DetailResourceIds.unlock_first_actor_avatar)
        mSecondActor = findViewById(DetailResourceIds.unlock_second_actor_avatar)
        mThirdActor = findViewById(DetailResourceIds.unlock_third_actor_avatar)
        mActorTip = findViewById(DetailResourceIds.unlock_actor_tip)
        mPlcContainer = findViewById(DetailResourceIds.detail_tube_unlock_plc_container)
        mPlcTime = findViewById(DetailResourceIds.iaa_plc_time)
        mPlcTip = findViewById(DetailResourceIds.iaa_plc_tip)
        // Giving the overlay a click listener makes it clickable, so taps on the lock card are
        // consumed there rather than reaching views behind it.
        mWatchRewardUnlock.setOnClickListener(EmptyClickListener())

        // The button background follows the theme once, at bind time.
        if (ThemeUtils.isDarkMode()) {
            mUnlockButton.setBackgroundResource(DetailDrawables.unlock_button_bg_dark)
        } else {
            mUnlockButton.setBackgroundResource(DetailDrawables.unlock_button_bg)
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Posts the unlocked state first, so no listener keeps a lock overlay for a page that is
        // going away.
        EventBus.getDefault().post(EpisodeUnlockEvent(false))
        videoPresenter?.removePlayInterceptor(unlockGuard)
        videoPresenter?.removePlayListener(playProgressListener)
        mCallerContext.mPageListeners.remove(pageListener)
        adRequester = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockClickEvent(event: IaaPlcClickEvent) {
        if (!locked) {
            if (DetailInfoHelper.isUnlockEnabled(mAdTemplate) && mCallerContext.mFragment.isResumed) {
                showUnlockAdIfNeeded()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeUnlockSuccessEvent) {
        unlockEnabled = DetailInfoHelper.isUnlockEnabled(mAdTemplate)
        if (!locked && !unlockEnabled) {
            resetUnlockState()
        }
    }

    /**
     * Fills at most three avatar slots in order and ignores any further URLs. An empty URL hides
     * its slot, and a null list leaves all slots as they were.
     */
    fun updateUnlockAvatars() {
        val unlockInfo = mAdTemplate.photoInfo.unlockInfo
        val avatars = unlockInfo.unlockedUserAvatars
        if (avatars != null) {
            for ((idx, url) in avatars.withIndex()) {
                val avatar = when (idx) {
                    0 -> mFirstActor
                    1 -> mSecondActor
                    2 -> mThirdActor
                    else -> continue
                }
                if (StringUtil.isEmpty(url)) {
                    avatar.visibility = View.GONE
                } else {
                    Glide.with(mCallerContext.mFragment)
                        .load(url)
                        .placeholder(ContextCompat.getDrawable(context, DetailDrawables.avatar_default))
                        .into(avatar)
                    avatar.visibility = View.VISIBLE
                }
            }
        }
        if (StringUtil.isNotEmpty(unlockInfo.unlockedUserDesc)) {
            mActorTip.text = unlockInfo.unlockedUserDesc
            mActorTip.visibility = View.VISIBLE
        } else {
            mActorTip.visibility = View.GONE
        }
    }

    /**
     * Fills the lock card from the tube info, the title and the unlock avatars; it is called once
     * from onBind after mTubeInfo is set.
     */
    @SuppressLint("SetTextI18n")
    fun bindTubeData() {
        loadBackgroundImage()
        Glide.with(mCallerContext.mFragment)
            .load(mTubeInfo.coverUrl)
            .placeholder(ContextCompat.getDrawable(context, DetailDrawables.cover_default))
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(DisplayUtils.dp2px(context, 10f))
                )
            )
            .into(mCover)

        mTitle.text = DetailInfoHelper.getTitle(mAdTemplate)

        if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc)) {
            mHotBoardTagTip.text = mTubeInfo.trendingDesc
        } else {
            mHotBoardTagTip.text = "精彩好剧"
        }

        Glide.with(mCallerContext.mFragment)
            .load(mTubeInfo.descIcon)
            .placeholder(ContextCompat.getDrawable(context, DetailDrawables.hot_tag_icon_default))
            .error(ContextCompat.getDrawable(context, DetailDrawables.hot_tag_icon_default))
            .into(mHotBoardTagIcon)

        // The heat tag is hidden entirely when there is no view-count text, rather than showing
        // only the suffix.
        if (StringUtil.isNotEmpty(mTubeInfo.viewCountDesc)) {
            mHeatTagTip.text = "${mTubeInfo.viewCountDesc}热度"
            mHeatTagTip.visibility = View.VISIBLE
        } else {
            mHeatTagTip.visibility = View.GONE
        }

        updateUnlockAvatars()
    }

    /**
     * Undoes showLockTip: it lowers rewardTipShown so unlockGuard returns false, resumes playback
     * and hides both overlays. lockTipShown stays set, so the lock card returns only after the
     * next page selection.
     */
    fun resetUnlockState() {
        rewardTipShown = false
        videoPresenter?.resumePlay()
        mTopRightContainer.visibility = View.VISIBLE
        mWatchRewardUnlock.visibility = View.GONE
        mPlcContainer.visibility = View.GONE
        EventBus.getDefault().post(EpisodeUnlockEvent(false))
        EventBus.getDefault().post(PreTipInfo(false, 0, "", ""))
    }

    /**
     * Uses the poster URL, or the fallback when it is empty, and does nothing when both are empty.
     */
    fun loadBackgroundImage() {
        var posterUrl = DetailInfoHelper.getPosterUrl(mAdTemplate)
        if (StringUtil.isEmpty(posterUrl)) {
            posterUrl = DetailInfoHelper.getPosterUrlFallback(mAdTemplate)
        }
        if (StringUtil.isEmpty(posterUrl)) {
            return
        }

        Glide.with(context).asBitmap()
            .load(posterUrl)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(object : BaseListenerTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The unblurred bitmap is shown at once. BlurBackgroundTask then runs on a
                    // shared pool thread, off the main thread, with this presenter.
                    mBgImg.setImageBitmap(resource)
                    GlobalThreadPools.commonExecutor()
                        .submit(BlurBackgroundTask(resource, this@TubeUnlockPresenter))
                }
            })
    }

    /**
     * Click and show of the lock button share one element name and carry unlockText, so the two
     * reports can be paired.
     */
    fun reportAwardGuideClick() {
        ConanReporter.reportClick(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(mAdTemplate)
                        .setRawData(unlockText)
                        .toJsonString()
                )
        )
    }

    fun reportAwardGuideShow() {
        ConanReporter.reportShow(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(mAdTemplate)
                        .setRawData(unlockText)
                        .toJsonString()
                )
        )
    }

    /**
     * Diversion reports name the countdown container and carry only the item's detail info.
     */
    fun reportDiversionClick() {
        ConanReporter.reportClick(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_DIVERSION_INLET")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(mAdTemplate)
                        .toJsonString()
                )
        )
    }

    fun reportDiversionShow() {
        if (showReported) return
        showReported = true

        ConanReporter.reportShow(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_DIVERSION_INLET")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(mAdTemplate)
                        .toJsonString()
                )
        )
    }

    /**
     * The unlocked episode count is sent in the display-index field of the event.
     */
    internal fun reportUnlockSuccess(unlockSize: Int) {
        ConanReporter.reportEvent(
            ConanEventBuilder.create()
                .setPage2(SlideLogHelper.getPageName(mAdTemplate))
                .setAction2("UNLOCK_SUCCESSFUL")
                .setElementParams(
                    ConanRequestParams.create()
                        .setDetailInfo(mAdTemplate)
                        .setDisplayIndex(unlockSize)
                        .toJsonString()
                )
        )
    }
}
