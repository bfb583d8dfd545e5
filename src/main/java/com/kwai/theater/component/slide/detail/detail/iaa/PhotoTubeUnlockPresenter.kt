/*
 * Runs the locked-episode flow on one slide detail page. While the bound episode is locked, it
 * shows a countdown overlay during a short preview, then pauses playback and shows an unlock card
 * whose button starts a rewarded-ad unlock. onBind reads the lock state, adds an interceptor and a
 * progress listener to DetailPlayModule, and registers on EventBus. Progress ticks drive
 * showPlcTip. Clicks on the overlay or button, or an EpisodeLockClickEvent, reach showAdIfNeeded,
 * which sizes the unlock plan and hands it to EpisodeUnlockCaller. Its callback marks episodes
 * unlocked and posts EpisodeUnlockEvent, which this presenter also receives to hide the card; page
 * attach resets the per-page flags and onUnbind undoes the hooks.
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
import com.kwad.sdk.glide.request.target.SimpleTarget
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.DecodeFormat
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.load.resource.bitmap.CenterCrop
import com.kwad.sdk.glide.request.RequestOptions
import com.kwad.sdk.glide.request.transition.Transition
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.detail.detail.video.Interceptor
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockClickEvent
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockTipEvent
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.kwai.theater.utility.threads.GlobalThreadPools
import com.kwai.theater.widget.EmptyClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoTubeUnlockPresenter : DetailBasePresenter() {
    /**
     * Whether the bound episode is still locked. It is read from DetailInfoHelper.isIAALocked at
     * bind and on every page attach, cleared on unlock success, and it gates both the progress
     * listener and the interceptor.
     */
    private var mTubeLocked = false
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mAdTemplate: DetailInfo
    private lateinit var mPhotoInfo: PhotoInfo
    private lateinit var mWatchRewardUnlock: ViewGroup
    private lateinit var mTopRightContainer: ViewGroup
    private lateinit var mUnlockButton: TextView
    private lateinit var mCover: ImageView
    internal lateinit var mBgImg: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mHotBoardTagIcon: ImageView
    private lateinit var mHotBoardTagTip: TextView
    private lateinit var mHeatTagTip: TextView
    private lateinit var mFirstActor: ImageView
    private lateinit var mSecondActor: ImageView
    private lateinit var mThirdActor: ImageView
    private lateinit var mActorTip: TextView
    private lateinit var mPlcContainer: ViewGroup
    private lateinit var mPlcTime: TextView
    private lateinit var mPlcTip: TextView
    /**
     * Set once the preview ends, so the end-of-preview tip and the delayed closure fire only once
     * per attach; becomesAttachedOnPageSelected resets it.
     */
    private var mHasAutoOpen = false
    /**
     * Starts true and becomes false on attach. The success toasts and both event handlers act only
     * while it is false, so results that arrive after the page is swiped away stay silent.
     */
    private var mIsDetach = true
    private var mDetailPlayModule: DetailPlayModule? = null
    private lateinit var mViewPager: SlidePlayViewPager
    /**
     * The value the interceptor returns while locked: true from showLockTip until hideLockTip or
     * the next attach.
     */
    private var mBlockVideo = false
    /**
     * Lets showLockTip run only once per attach; hideLockTip does not clear it, only the next
     * attach does.
     */
    private var mHandledLockedStatus = false
    /**
     * Limits logPlcShow to one report per attach, although showPlcTip runs on every progress tick.
     */
    private var mHasReportPlcShow = false

    //最近一次请求解锁的剧集数
    private var mReUnlockSize = 0

    //解锁按钮文案
    private var mUnlockTip: String = ""

    //试看未满LOCK_TIME时显示倒计时，满后自动弹出解锁提示
    private val mMediaPlayStateListener: VideoPlayStateListener =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayProgress(duration: Long, position: Long) {
                super.onMediaPlayProgress(duration, position)
                if (mTubeLocked) {
                    // The preview ends when position reaches LOCK_TIME (5000), or, for a known
                    // duration, when position reaches the end. A duration of 0 falls outside
                    // 1..position, so an unknown length never ends the preview through the second
                    // test.
                    if (position >= LOCK_TIME || duration in 1..position) {
                        // Later ticks past the end return here, so the end state and the delayed
                        // closure are triggered once per attach.
                        if (mHasAutoOpen) {
                            return
                        }
                        mHasAutoOpen = true
                        showPlcTip(0)
                        // Shows the "试看结束" state at once and posts the closure through
                        // Utils.runOnUiThreadDelay with a delay of 500.
                        Utils.runOnUiThreadDelay(
                            PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1(this@PhotoTubeUnlockPresenter),
                            500
                        )
                    } else {
                        // Remaining preview in whole seconds, rounded up for display. With
                        // duration 60000 and position 2300: min(60000, 5000) = 5000, 5000 - 2300 =
                        // 2700, 2700 / 1000 = 2, shown as 3. With duration 3000 and position 1200:
                        // 1800 / 1000 = 1, shown as 2. The cap of 5 keeps the single digit that
                        // showPlcTip formats.
                        val time: Int = ((duration.coerceAtMost(LOCK_TIME) - position) / 1000).toInt()
                        Logger.d(TAG, "onMediaPlayProgress: time = $time")
                        showPlcTip((time + 1).coerceAtMost(5))
                    }
                }
            }
        }

    /**
     * Returns true only while the episode is locked and showLockTip has set mBlockVideo; unlocked
     * episodes always get false.
     */
    private val mInterceptor: Interceptor = Interceptor {
        if (mTubeLocked) {
            mBlockVideo
        } else {
            false
        }
    }

    private val mAttachChangedListener: AttachChangedListener =
        object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                // Clears every per-page flag, so each time the page is selected the preview
                // countdown, lock card and show logging start over.
                mHandledLockedStatus = false
                mHasAutoOpen = false
                mIsDetach = false
                mBlockVideo = false
                mHasReportPlcShow = false
                // The lock is read again because it can change between attaches; for example, an
                // earlier unlock success also flags other episodes in its list.
                mTubeLocked = DetailInfoHelper.isIAALocked(mAdTemplate)
                mPlcContainer.visibility = View.GONE
                mWatchRewardUnlock.visibility = View.GONE
                // The top-right container is hidden for feed-ad items and for locked episodes.
                if (DetailInfoHelper.isFeedAd(mAdTemplate) || mTubeLocked) {
                    mTopRightContainer.visibility = View.GONE
                } else {
                    mTopRightContainer.visibility = View.VISIBLE
                }
                // Posts the unlocked, no-tip state so listeners start clean; showLockTip and
                // showPlcTip post the real state once the preview runs.
                EventBus.getDefault().post(EpisodeLockStatusEvent(false))
                EventBus.getDefault().post(EpisodeLockTipEvent(false, 0, "", ""))
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                mIsDetach = true
            }
        }

    /**
     * Created in onBind for locked episodes, or lazily in showAdIfNeeded; set to null in onUnbind.
     */
    private var mEpisodeUnlockCaller: EpisodeUnlockCaller? = null

    private val mUnlockCallBack: EpisodeUnlockCaller.UnlockCallBack =
        object : EpisodeUnlockCaller.UnlockCallBack {
            override fun onError(errorCode: Int, errorMsg: String) {
                Logger.i(TAG, "onError errorCode: $errorCode, errorMsg:$errorMsg")
                //锁定状态校验
                if (!DetailInfoHelper.isIAALocked(mAdTemplate)) {
                    return
                }
                // 2000001 shows nothing, 2000002 shows the adlog-failure toast, and every other
                // code shows the server-failure toast.
                when (errorCode) {
                    2000001 -> {
                        //不提示
                    }

                    2000002 -> {
                        AppToastUtil.showToast(context.getString(R.string.toast_unlock_adlog_fail))
                    }

                    else -> {
                        AppToastUtil.showToast(context.getString(R.string.toast_unlock_server_fail))
                    }
                }
            }

            override fun onSuccess(unlockPhotoList: List<DetailInfo>, freeUnlock: Boolean) {
                Logger.d(TAG, "onSuccess freeUnlock:$freeUnlock")
                // Flags each returned item's episode unlocked. The current template's episode is
                // also flagged when its episodePhotoId matches, because the current DetailInfo can
                // hold its own episode object.
                for (item in unlockPhotoList) {
                    val tubeEpisode = CtPhotoInfoHelper.getTubeEpisode(
                        DetailInfoHelper.getPhotoInfo(item)
                    )
                    tubeEpisode.updateLockedStatus(false)
                    val curTubeEpisode = CtPhotoInfoHelper.getTubeEpisode(
                        DetailInfoHelper.getPhotoInfo(mAdTemplate)
                    )
                    if (StringUtil.isEquals(
                            tubeEpisode.episodePhotoId,
                            curTubeEpisode.episodePhotoId
                        )
                    ) {
                        curTubeEpisode.updateLockedStatus(false)
                    }
                }
                // The current episode is forced unlocked whatever the list contains. This happens
                // before the event is posted, so onEpisodeUnlockEvent sees the new flag.
                mTubeLocked = false
                mAdTemplate.photoInfo.tubeEpisode.locked = false
                logUnlock(unlockPhotoList.size)
                // This presenter is itself subscribed, so the post also reaches
                // onEpisodeUnlockEvent here.
                EventBus.getDefault().post(EpisodeUnlockEvent())
                if (!mIsDetach) {
                    if (freeUnlock) {
                        AppToastUtil.showToast(context.getString(R.string.toast_unlock_fail_free))
                    } else {
                        // Compares against the count requested in showAdIfNeeded. Requested 6 and
                        // got 6 shows the "all unlocked" toast; got 4 shows "已解锁4集，为你继续播放"; got
                        // more than requested shows nothing.
                        if (mReUnlockSize == unlockPhotoList.size) {
                            AppToastUtil.showToast(context.getString(R.string.toast_unlock_all))
                        } else if (mReUnlockSize > unlockPhotoList.size) {
                            AppToastUtil.showToast("已解锁${unlockPhotoList.size}集，为你继续播放")
                        }
                    }
                }
            }
        }

    /**
     * 计算本次可解锁的剧集并拉起激励广告解锁
     */
    internal fun showAdIfNeeded() {
        // With an empty KvUtils.getEGid() value, the login page is opened and no unlock is
        // attempted.
        if (hitGidException()) {
            Logger.i(TAG, "hitGidException")
            return
        }
        if (mEpisodeUnlockCaller == null) {
            mEpisodeUnlockCaller = EpisodeUnlockCaller()
        }
        // Only one unlock request runs at a time; taps made while one is in flight are dropped.
        if (mEpisodeUnlockCaller?.isRequesting == true) {
            Logger.i(TAG, "showAdIfNeeded isRequesting")
            return
        }

        val firstUnlockNumber =
            DetailInfoHelper.getTubeUnlockEpisodeCount(mAdTemplate)
        val onceUnlockNumber =
            DetailInfoHelper.getTubeAgainWatchAdUnlockEpisodeCount(mAdTemplate)
        val onceAgainUnlockCount =
            DetailInfoHelper.getTubeAgainWatchAdCount(mAdTemplate)
        // Upper bound from the template. For example, first 3, per-repeat 2 and up to 2 repeats
        // gives 3 + 2 * 2 = 7.
        val maxUnlockEpisodeCount = firstUnlockNumber + onceUnlockNumber * onceAgainUnlockCount
        // The pager's real position and data list pick the template the unlock list is built from,
        // with the maximum passed as the limit.
        val curIndex = mViewPager.realPosition
        val curTemplate = DetailInfoHelper.getLastTemplateFromCtTemplateListWithIndex(
            mViewPager.data,
            curIndex
        )
        val unlockPhotoList =
            IAAUtil.getUnlockPhotoList(
                curTemplate,
                mViewPager.data,
                maxUnlockEpisodeCount,
                curIndex
            )
        // The list can be shorter than the maximum; an empty list ends the method without a
        // request.
        val unlockSize = unlockPhotoList.size

        Logger.i(
            TAG, "showAdIfNeeded 期望信息，当前位置: " + curIndex +
                    ", 首次解锁数量: " + firstUnlockNumber +
                    ", 再看一次解锁数量: " + onceUnlockNumber +
                    ", 再看一次最大次数: " + onceAgainUnlockCount +
                    ", 总期望解锁数量: " + maxUnlockEpisodeCount +
                    ", 实际可解锁数量: " + unlockSize +
                    ", 已拉取视频总数:" + unlockSize
        )
        if (unlockSize <= 0) {
            return
        }
        // Remembered so onSuccess can compare how many episodes came back against how many were
        // requested.
        mReUnlockSize = unlockSize
        // Fits the plan to what is available. With 6 available, first 3 and per-repeat 2, the
        // first ad unlocks 3, leaving 3; that is more than 2, so repeats = ceil(3/2) = 2. With 2
        // available, the first ad unlocks 2 and there are no repeats.
        val firstUnlockNumber2: Int = firstUnlockNumber.coerceAtMost(unlockSize)
        val onceUnLockSize: Int = unlockSize - firstUnlockNumber2
        val onceUnlockNumber2: Int
        val onceAgainUnlockCount2: Int
        if (onceUnLockSize <= 0) {
            onceUnlockNumber2 = 0
            onceAgainUnlockCount2 = 0
        } else {
            // If the remainder fits in one repeat, a single repeat takes all of it: 1 left with 2
            // per repeat gives one repeat of 1.
            if (onceUnLockSize <= onceUnlockNumber) {
                onceUnlockNumber2 = onceUnLockSize
                onceAgainUnlockCount2 = 1
            } else {
                onceUnlockNumber2 = onceUnlockNumber
                // Ceiling division, so the last repeat covers the remainder. For example, 5 left
                // with 2 per repeat gives (5 + 1) / 2 = 3 repeats.
                onceAgainUnlockCount2 =
                    (onceUnLockSize + onceUnlockNumber - 1) / onceUnlockNumber
            }
        }
        Logger.i(
            TAG, "showAdIfNeeded 实际信息，当前位置: " + curIndex +
                    ", 首次解锁数量: " + firstUnlockNumber2 +
                    ", 再看一次解锁数量: " + onceUnlockNumber2 +
                    ", 再看一次最大次数: " + onceAgainUnlockCount2 +
                    ", 总期望解锁数量: " + maxUnlockEpisodeCount +
                    ", 实际可解锁数量: " + unlockSize +
                    ", 已拉取视频总数:" + unlockSize
        )

        val watchAnotherDialog = WatchAnotherDialogInfo()
        // The "watch another" dialog is requested only when the plan has repeats; its count
        // matches the computed repeat count.
        watchAnotherDialog.needShowOnceAgainDialog = onceUnlockNumber2 > 0
        watchAnotherDialog.nextRewardAmount = 999
        watchAnotherDialog.showOnceAgainDialogCount = onceAgainUnlockCount2

        // Every count in the request comes from the fitted plan, not the template maximum. With
        // the earlier 6-available example, the texts read 解锁3集 and 再看1个广告可解锁2集, and the total is
        // 6. The reward countdown is getUnlockRewardTime multiplied by 1000, so 15 becomes 15000.
        mEpisodeUnlockCaller?.requestUnlock(
            mAdTemplate, unlockPhotoList,
            TubeRewardInfo.obtain()
                .setAppId(0L)
                .setPosId(0L)
                .setRewardStyle(1)
                .setCountdownTip("解锁" + firstUnlockNumber2 + "集")
                .setCountdownDoneTip("已成功解锁" + firstUnlockNumber2 + "集")
                .setDialogTitle("解锁" + firstUnlockNumber2 + "集")
                .setAbandonText("放弃解锁")
                .setUnlockCount(firstUnlockNumber2)
                .setMaxUnlockEpisodeCount(unlockSize)
                .setSeeOneMoreUnlockCount(onceUnlockNumber2)
                .setMaxUnlockNumber(onceAgainUnlockCount2)
                .setWatchAnotherDialog(watchAnotherDialog)
                .setPlayAgainText("解锁" + onceUnlockNumber2 + "集")
                .setPlayAgainButtonText("再看1个广告可解锁" + onceUnlockNumber2 + "集")
                .setPlayAgainDoneText("恭喜成功解锁" + firstUnlockNumber2 + "集")
                .setPhotoId(mPhotoInfo.tubeEpisode.episodePhotoId)
                .setItemSource(1)
                .setTubeInfo(DetailInfoHelper.getTubeInfo(mAdTemplate))
                .setRewardCountDownTime(
                    DetailInfoHelper.getUnlockRewardTime(mAdTemplate) * 1000
                ),
            mUnlockCallBack
        )
    }

    internal fun showLockTip() {
        // Runs once per attach because of mHandledLockedStatus; repeated calls on the same page do
        // nothing.
        if (mHandledLockedStatus) {
            return
        }
        mTopRightContainer.visibility = View.GONE
        mPlcContainer.visibility = View.GONE
        // Pauses playback and then sets mBlockVideo, so the interceptor starts reporting true for
        // this locked episode.
        mDetailPlayModule?.pause()
        EventBus.getDefault().post(EpisodeLockStatusEvent(true))
        mBlockVideo = true
        mHandledLockedStatus = true
        // The button count comes from IAAUtil.getUnlockSize. For example, 5 gives "看广告解锁5集", which
        // is also kept in mUnlockTip for the button logs.
        val unlockSize: Int = IAAUtil.getUnlockSize(mViewPager, mAdTemplate)
        Logger.d(
            TAG,
            "showLockTip curIndex: " + mCallerContext.mPosition + ", unlockSize: " + unlockSize
        )
        mUnlockTip = "看广告解锁" + unlockSize + "集"
        mUnlockButton.text = mUnlockTip
        mWatchRewardUnlock.visibility = View.VISIBLE
        mTopRightContainer.visibility = View.GONE
        logBtnShow()
    }

    override fun onBind() {
        super.onBind()
        // With the slideDurationOpt config, the top-right container is taken from the home page's
        // title area; otherwise it comes from this page's own views.
        mTopRightContainer =
            if (ConfigManagerSingle.getInstance().slideDurationOpt()) {
                mCallerContext.mHomePageHelper.mHomeTopTitleContainer
                    .findViewById(R.id.slide_detail_speed_new_container)
            } else {
                findViewById(R.id.slide_detail_speed_new_container)
            }

        mAdTemplate = mCallerContext.mAdTemplate

        // The attach listener is added before the lock check, so per-page resets also run for
        // episodes that were unlocked at bind.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)

        mTubeLocked = DetailInfoHelper.isIAALocked(mAdTemplate)
        // Unlocked episodes stop here, without the interceptor, listener, EventBus registration or
        // the fields below. showAdIfNeeded and showLockTip read mViewPager and mPhotoInfo, so they
        // assume the episode was locked at bind.
        if (!mTubeLocked) {
            mPlcContainer.visibility = View.GONE
            mWatchRewardUnlock.visibility = View.GONE
            return
        }

        mEpisodeUnlockCaller = EpisodeUnlockCaller()
        mViewPager = mCallerContext.mViewPager
        mDetailPlayModule = mCallerContext.mDetailPlayModule
        mPhotoInfo = DetailInfoHelper.getPhotoInfo(mAdTemplate)
        mTubeInfo = DetailInfoHelper.getTubeInfo(mAdTemplate)

        // Interceptor and progress listener are removed again in onUnbind.
        mDetailPlayModule?.addVideoInterceptor(mInterceptor)
        mDetailPlayModule?.registerVideoPlayStateListener(mMediaPlayStateListener)
        bindData()
        EventBus.getDefault().register(this)

        // The overlay and the card button lead to the same unlock path and differ only in the
        // element they log.
        mPlcContainer.setOnClickListener(DuplicatedClickListener {
            showAdIfNeeded()
            logPlcClick()
        })
        mUnlockButton.setOnClickListener(DuplicatedClickListener {
            showAdIfNeeded()
            logBtnClick()
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Views are looked up here because onBind and the listeners use them, including
        // mPlcContainer, which onBind hides for unlocked episodes.
        mWatchRewardUnlock = findViewById(R.id.detail_tube_unlock_container)
        mBgImg = findViewById(R.id.iaa_unlock_bg)
        mUnlockButton = findViewById(R.id.unlock_card_btn)
        mCover = findViewById(R.id.unlock_card_cover)
        mTitle = findViewById(R.id.unlock_card_title)
        mHotBoardTagIcon = findViewById(R.id.hot_board_tag_icon)
        mHotBoardTagTip = findViewById(R.id.hot_board_tag_tip)
        mHeatTagTip = findViewById(R.id.heat_tag_tip)
        mFirstActor = findViewById(R.id.unlock_first_actor_avatar)
        mSecondActor = findViewById(R.id.unlock_second_actor_avatar)
        mThirdActor = findViewById(R.id.unlock_third_actor_avatar)
        mActorTip = findViewById(R.id.unlock_actor_tip)

        mPlcContainer = findViewById(R.id.detail_tube_unlock_plc_container)
        mPlcTime = findViewById(R.id.iaa_plc_time)
        mPlcTip = findViewById(R.id.iaa_plc_tip)

        // 此View设置了点击事件后，会拦截窗口区域的所有事件
        mWatchRewardUnlock.setOnClickListener(EmptyClickListener())
        // The button background depends on UI2.isNewRecStyle.
        if (UI2.isNewRecStyle()) {
            mUnlockButton.setBackgroundResource(R.drawable.unlock_button_bg2)
        } else {
            mUnlockButton.setBackgroundResource(R.drawable.unlock_button_bg)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindData() {
        loadBg()
        var request =
            Glide.with(mCallerContext.mKsFragment)
                .load(mTubeInfo.coverUrl)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.tube_placeholder))
        // The cover is center-cropped first and then given 10dp rounded corners; the transforms
        // apply in that order.
        request = request.apply(
            RequestOptions().transform(CenterCrop(), RoundedCorners(ViewUtils.dip2px(context, 10f)))
        )
        request.into(mCover)

        mTitle.text = DetailInfoHelper.getContextTitle(mAdTemplate)
        // An empty trendingDesc falls back to the fixed label "精彩好剧".
        if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc)) {
            mHotBoardTagTip.text = mTubeInfo.trendingDesc
        } else {
            mHotBoardTagTip.text = "精彩好剧"
        }
        Glide.with(mCallerContext.mKsFragment)
            .load(mTubeInfo.descIcon)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.hot_board_white_grey_fire))
            .into(mHotBoardTagIcon)

        // The heat tag appends "热度" to viewCountDesc and is hidden when that text is empty.
        if (StringUtil.isNotEmpty(mTubeInfo.viewCountDesc)) {
            mHeatTagTip.text = mTubeInfo.viewCountDesc + "热度"
            mHeatTagTip.visibility = View.VISIBLE
        } else {
            mHeatTagTip.visibility = View.GONE
        }
        bindActor()
    }

    private fun bindActor() {
        val unlockInfo = mAdTemplate.photoInfo.unlockInfo
        val unLockedUserAvatars = unlockInfo.unlockedUserAvatars
        if (unLockedUserAvatars != null) {
            // Only indices 0 to 2 fill the three avatar slots; further entries are ignored. A
            // blank URL hides its slot, and slots with no entry keep their layout visibility.
            unLockedUserAvatars.forEachIndexed { index, s ->
                when (index) {
                    0 -> {
                        if (StringUtil.isNullString(s)) {
                            mFirstActor.visibility = View.GONE
                        } else {
                            Glide.with(mCallerContext.mKsFragment)
                                .load(s)
                                .placeholder(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.actor_placeholder
                                    )
                                )
                                .into(mFirstActor)
                            mFirstActor.visibility = View.VISIBLE
                        }
                    }

                    1 -> {
                        if (StringUtil.isNullString(s)) {
                            mSecondActor.visibility = View.GONE
                        } else {
                            Glide.with(mCallerContext.mKsFragment)
                                .load(s)
                                .placeholder(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.actor_placeholder
                                    )
                                )
                                .into(mSecondActor)
                            mSecondActor.visibility = View.VISIBLE
                        }
                    }

                    2 -> {
                        if (StringUtil.isNullString(s)) {
                            mThirdActor.visibility = View.GONE
                        } else {
                            Glide.with(mCallerContext.mKsFragment)
                                .load(s)
                                .placeholder(
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.actor_placeholder
                                    )
                                )
                                .into(mThirdActor)
                            mThirdActor.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        // The actor tip shows unlockedUserDesc, or is hidden when that text is empty.
        if (StringUtil.isNotEmpty(unlockInfo.unlockedUserDesc)) {
            mActorTip.text = unlockInfo.unlockedUserDesc
            mActorTip.visibility = View.VISIBLE
        } else {
            mActorTip.visibility = View.GONE
        }
    }

    private fun loadBg() {
        // Uses the first frame URL, falls back to the cover URL, and leaves the background
        // untouched if both are empty.
        var firstFrameUrl = DetailInfoHelper.getFirstFrameUrl(mAdTemplate)
        if (StringUtil.isNullString(firstFrameUrl)) {
            firstFrameUrl = DetailInfoHelper.getCoverUrl(mAdTemplate)
        }
        if (StringUtil.isNullString(firstFrameUrl)) {
            return
        }

        // Decodes as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
        Glide.with(context)
            .asBitmap()
            .load(firstFrameUrl)
            .format(DecodeFormat.PREFER_RGB_565)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    mBgImg.setImageBitmap(resource)
                    // After the bitmap is shown, it is passed to a closure on the image-loader
                    // thread pool.
                    GlobalThreadPools.forKsImageLoaderTask()
                        .submit(PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1(resource, this@PhotoTubeUnlockPresenter))
                }
            })
    }

    @SuppressLint("SetTextI18n")
    private fun showPlcTip(mIaaPclTime: Int) {
        // The value is formatted as one digit after "00:0", so 3 shows "00:03". 0 switches both
        // texts to the end-of-preview wording.
        var time = "00:0$mIaaPclTime"
        var tip = "即将进入广告解锁剧集"
        if (mIaaPclTime == 0) {
            time = "试看结束"
            tip = "看广告可解锁剧集"
        }
        // The seconds value is stored on the template, and the same values go out in
        // EpisodeLockTipEvent.
        mAdTemplate.mIaaPclTime = mIaaPclTime
        mPlcTime.text = time
        mPlcTip.text = tip
        mPlcContainer.visibility = View.VISIBLE
        EventBus.getDefault().post(EpisodeLockTipEvent(true, mIaaPclTime, time, tip))
        logPlcShow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeUnlockEvent) {
        // Re-reads the lock for this page's template; the card is hidden only when the page is
        // attached and the episode is now unlocked.
        mTubeLocked = DetailInfoHelper.isIAALocked(mAdTemplate)
        if (!mIsDetach && !mTubeLocked) {
            hideLockTip()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockClickEvent(event: EpisodeLockClickEvent) {
        if (!mIsDetach) {
            // External unlock clicks act only for the attached page, while the episode is locked
            // and the fragment is resumed.
            if (DetailInfoHelper.isIAALocked(mAdTemplate) && mCallerContext.mKsFragment.isResumed) {
                showAdIfNeeded()
            }
        }
    }

    private fun hideLockTip() {
        // Undoes showLockTip: clears the block flag before resuming, shows the top-right
        // container, hides the card and overlay, and posts the cleared lock and tip events.
        mBlockVideo = false
        mDetailPlayModule?.resume()
        mTopRightContainer.visibility = View.VISIBLE
        mWatchRewardUnlock.visibility = View.GONE
        mPlcContainer.visibility = View.GONE
        EventBus.getDefault().post(EpisodeLockStatusEvent(false))
        EventBus.getDefault().post(EpisodeLockTipEvent(false, 0, "", ""))
    }

    /**
     * Returns true after opening the login page when no KvUtils.getEGid() value is stored; returns
     * false otherwise.
     */
    private fun hitGidException(): Boolean {
        if (!TextUtils.isEmpty(KvUtils.getEGid())) {
            return false
        }
        ComponentsManager.get(LoginComponent::class.java).goLoginPage(activity)
        return true
    }

    override fun onUnbind() {
        super.onUnbind()
        // Posts the unlocked state on unbind so listeners do not stay in the locked state for a
        // page that is gone.
        EventBus.getDefault().post(EpisodeLockStatusEvent(false))
        mDetailPlayModule?.removeVideoInterceptor(mInterceptor)
        mDetailPlayModule?.unRegisterVideoPlayStateListener(mMediaPlayStateListener)
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        // Dropping the caller means a later showAdIfNeeded would create a new one.
        mEpisodeUnlockCaller = null
        EventBus.getDefault().unregister(this)
    }

    private fun logBtnShow() {
        // Uses mUnlockTip, the button text last set by showLockTip.
        val clientParams = ConanLogExpParam.obtain()
            .setCtAdTemplate(mAdTemplate)
            .setButtonText(mUnlockTip)
            .build()
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON")
                .setElementParams(clientParams)
        )
    }

    private fun logBtnClick() {
        val clientParams = ConanLogExpParam.obtain()
            .setCtAdTemplate(mAdTemplate)
            .setButtonText(mUnlockTip)
            .build()
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON")
                .setElementParams(clientParams)
        )
    }

    private fun logPlcShow() {
        // One show report per attach; the flag is reset in becomesAttachedOnPageSelected.
        if (mHasReportPlcShow) {
            return
        }
        mHasReportPlcShow = true
        val clientParams = ConanLogExpParam.obtain()
            .setCtAdTemplate(mAdTemplate)
            .build()
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_DIVERSION_INLET")
                .setElementParams(clientParams)
        )
    }

    private fun logPlcClick() {
        val clientParams = ConanLogExpParam.obtain()
            .setCtAdTemplate(mAdTemplate)
            .build()
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_DIVERSION_INLET")
                .setElementParams(clientParams)
        )
    }

    private fun logUnlock(unlockSize: Int) {
        // Reports how many episodes the server unlocked, not the count that was requested.
        val clientParams = ConanLogExpParam.obtain()
            .setCtAdTemplate(mAdTemplate)
            .setUnlockSize(unlockSize)
            .build()
        ConanLogReporter.logTaskEvent(
            TaskMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("UNLOCK_SUCCESSFUL")
                .setElementParams(clientParams)
        )
    }

    companion object {
        /**
         * Preview length compared with the playback position in onMediaPlayProgress; the countdown
         * counts down to this value.
         */
        private const val LOCK_TIME = 5_000L
        private const val TAG = "PhotoTubeUnLockPresenter"
    }
}
