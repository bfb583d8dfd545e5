/*
 * Gates a locked episode on the slide detail page behind a rewarded-ad unlock. onCreate looks up
 * the views. onBind then reads the item's template; only for a locked item does it hook a play
 * interceptor, a progress listener and an attach listener into the caller context, bind the unlock
 * card and set up click handlers. During playback the plc strip counts down a short preview. Taps
 * and EpisodeLockClickEvent all go through showAdIfNeeded, which sizes the unlock batch and asks
 * EpisodeUnlockCaller. Its callback clears the lock flags, and onEpisodeUnlockEvent then calls
 * hideLockTip. The flags mTubeLocked, mBlockVideo, mIsDetach and the once-per-selection latches
 * are shared by all these paths and are reset on every page selection.
 */
package com.kwai.theater.component.slide.detail.iaa

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kwad.sdk.core.imageloader.impl.b_2
import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.DecodeFormat
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.request.RequestOptions
import com.kwai.theater.component.api.CtTubeComponents
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.base.core.video.VideoPlayStateListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.event.iaa.EpisodeLockClickEvent
import com.kwai.theater.component.event.iaa.EpisodeLockStatusEvent
import com.kwai.theater.component.event.iaa.EpisodeLockTipEvent
import com.kwai.theater.component.event.iaa.EpisodeUnlockEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.conan.model.TaskMetaData
import com.kwai.theater.component.model.event.BannerClearScreenEvent
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.model.response.model.PhotoInfo
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.video.DetailPlayModule
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager
import com.kwai.theater.core.log.Logger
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
import com.velbeno.gifshow.widget.DuplicatedClickFilter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhotoTubeUnlockPresenter : DetailBasePresenter() {
    /**
     * Set first thing in onBind and read by nearly every method below, so nothing here may run
     * before onBind.
     */
    private lateinit var mAdTemplate: CtAdTemplate
    /**
     * True from showLockTip until hideLockTip or the next page selection; combined with
     * mTubeLocked it is the whole condition checked by mInterceptor.
     */
    private var mBlockVideo = false
    /**
     * Created in onBind or lazily in showAdIfNeeded, and set to null in onUnbind; its isRequesting
     * check is what stops overlapping unlock requests.
     */
    private var mEpisodeUnlockCaller: EpisodeUnlockCaller? = null
    private var mDetailPlayModule: DetailPlayModule? = null
    /**
     * Latches the first progress tick at or past LOCK_TIME, so the end-of-preview tip and the
     * delayed runnable happen once per page selection.
     */
    private var mHasAutoOpen = false
    /**
     * Makes showLockTip act once per selection; hideLockTip leaves it set and only
     * becomesAttachedOnPageSelected clears it.
     */
    private var mHandledLockedStatus = false
    /**
     * Starts true and is false only while this page is the selected one; the event handlers and
     * the success toasts check it, so pages that are not selected ignore the shared events.
     */
    private var mIsDetach = true
    private lateinit var mPhotoInfo: PhotoInfo
    /**
     * Episode count requested by the last showAdIfNeeded call; onSuccess compares it with the
     * returned list size to choose the toast.
     */
    private var mReUnlockSize = 0
    private lateinit var mTubeInfo: TubeInfo
    /**
     * Cached lock state, re-read in onBind, on attach and on every unlock event, and set to false
     * directly in onSuccess.
     */
    private var mTubeLocked = false
    /**
     * Button label built in showLockTip and reused as the button text in logBtnClick and
     * logBtnShow; empty until showLockTip has run.
     */
    private var mUnlockTip: String = ""
    private lateinit var mViewPager: SlidePlayViewPager

    /**
     * showPlcTip runs on every progress tick, so this flag keeps the plc show log to one per
     * selection.
     */
    private var mHasReportPlcShow = false

    // banner
    private lateinit var mWatchRewardUnlock: ViewGroup
    /**
     * Hidden while the lock card or plc strip takes over the screen, and shown again on unlock or
     * reselection.
     */
    private lateinit var mTopRightContainer: ViewGroup

    // card
    private lateinit var mTitle: TextView
    private lateinit var mHotBoardTagIcon: ImageView
    private lateinit var mHotBoardTagTip: TextView
    private lateinit var mHeatTagTip: TextView
    private lateinit var mFirstActor: ImageView
    private lateinit var mSecondActor: ImageView
    private lateinit var mThirdActor: ImageView
    private lateinit var mActorTip: TextView
    internal lateinit var mBgImg: ImageView
    private lateinit var mCover: ImageView
    /**
     * Label comes from showLockTip; a click starts showAdIfNeeded and then logs with the same
     * label.
     */
    private lateinit var mUnlockButton: TextView

    // plc
    private lateinit var mPlcContainer: ViewGroup
    /**
     * Shows either the remaining preview seconds or the end-of-preview text written by showPlcTip.
     */
    private lateinit var mPlcTime: TextView
    private lateinit var mPlcTip: TextView

    /**
     * Returns true only while the item is locked and the lock card is up; hideLockTip clears
     * mBlockVideo before calling resume, so by then this answers false.
     */
    private val mInterceptor = DetailPlayModule.Interceptor {
        mTubeLocked && mBlockVideo
    }

    /**
     * Does nothing for unlocked items; for locked ones it compares the play position directly with
     * LOCK_TIME to drive the plc countdown.
     */
    private val mMediaPlayStateListener: VideoPlayStateListener =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayProgress(duration: Long, position: Long) {
                super.onMediaPlayProgress(duration, position)
                if (mTubeLocked) {

                    // Past the preview length the countdown is over; mHasAutoOpen makes this
                    // branch act on one tick only.
                    if (position >= LOCK_TIME) {
                        if (!mHasAutoOpen) {
                            mHasAutoOpen = true
                            // Zero is the value showPlcTip treats as "preview ended".
                            showPlcTip(0)
                            val runnable = PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1(
                                this@PhotoTubeUnlockPresenter
                            )
                            // The runnable is built with this presenter and runs 500 ms later on
                            // the UI thread; what it does lives in that class.
                            Utils.runOnUiThreadDelay(runnable, 500)
                        }
                    } else {
                        // Remaining preview time counts down from LOCK_TIME. Example: position
                        // 1200 gives 5000-1200 = 3800 ms, so 3 whole seconds.
                        val time = LOCK_TIME - position

                        val second = (time / 1000).toInt()

                        Logger.d(
                            TAG,
                            "onMediaPlayProgress: time = $second"
                        )
                        // Shown value is whole seconds plus one, capped at LOCK_TIME/1000 = 5:
                        // position 0 gives 5, 1200 gives 4, 4999 gives 1. Zero is therefore
                        // reached only through the end branch, and the value always stays one
                        // digit for showPlcTip's format.
                        showPlcTip(
                            (second + 1).coerceAtMost((LOCK_TIME / 1000).toInt())
                        )
                    }
                }
            }
        }

    /**
     * Fills up to three avatar slots by list index: entries past index 2 are ignored, and an empty
     * entry hides its slot. A null list leaves all three slots as the layout had them.
     */
    private fun bindActor() {
        val unlockInfo = mAdTemplate.photoInfo.unlockInfo
        unlockInfo.unlockedUserAvatars?.let {
            for ((index, avatar) in it.withIndex()) {
                when (index) {
                    0 -> {
                        if (StringUtil.isNullString(avatar)) {
                            mFirstActor.visibility = View.GONE
                        } else {
                            // Loads are tied to the fragment through Glide.with, so they follow
                            // that fragment's lifecycle; the placeholder shows until the avatar
                            // arrives.
                            Glide.with(mCallerContext.mKsFragment)
                                .load(avatar)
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
                        if (StringUtil.isNullString(avatar)) {
                            mSecondActor.visibility = View.GONE
                        } else {
                            Glide.with(mCallerContext.mKsFragment)
                                .load(avatar)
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
                        if (StringUtil.isNullString(avatar)) {
                            mThirdActor.visibility = View.GONE
                        } else {
                            Glide.with(mCallerContext.mKsFragment)
                                .load(avatar)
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

        // The line under the avatars is hidden when no description is given.
        if (StringUtil.isNotEmpty(unlockInfo.unlockedUserDesc)) {
            mActorTip.text = unlockInfo.unlockedUserDesc
            mActorTip.visibility = View.VISIBLE
        } else {
            mActorTip.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindData() {
        loadBg()

        // Transforms run in order, so the cover is center-cropped first and the 10 dp rounded
        // corners are cut on the cropped image.
        Glide.with(mCallerContext.mKsFragment)
            .load(mTubeInfo.coverUrl)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.tube_placeholder))
            .apply(
                RequestOptions()
                    .transform(
                        com.kwad.sdk.glide.load.resource.bitmap.CenterCrop(),
                        RoundedCorners(ViewUtils.dip2px(context, 10f))
                    )
            )
            .into(mCover)

        // title
        mTitle.text = CtAdTemplateHelper.getContextTitle(mAdTemplate)

        // hot board
        if (StringUtil.isNotEmpty(mTubeInfo.trendingDesc)) {
            mHotBoardTagTip.text = mTubeInfo.trendingDesc
        } else {
            // Fallback tag text when the item has no trending description.
            mHotBoardTagTip.text = "精彩好剧"
        }

        // The same fire drawable serves as placeholder and error image, so a missing or failed
        // icon still leaves the tag looking complete.
        Glide.with(mCallerContext.mKsFragment)
            .load(mTubeInfo.descIcon)
            .placeholder(ContextCompat.getDrawable(context, R.drawable.hot_board_white_grey_fire))
            .error(ContextCompat.getDrawable(context, R.drawable.hot_board_white_grey_fire))
            .into(mHotBoardTagIcon)

        // heat
        if (StringUtil.isNotEmpty(mTubeInfo.viewCountDesc)) {
            // The view count gets a fixed suffix; the whole tag is hidden when the count text is
            // empty.
            mHeatTagTip.text = "${mTubeInfo.viewCountDesc}热度"
            mHeatTagTip.visibility = View.VISIBLE
        } else {
            mHeatTagTip.visibility = View.GONE
        }

        // actor
        bindActor()
    }

    /**
     * Reverses showLockTip, but it leaves mHandledLockedStatus set, so showLockTip stays a no-op
     * until the page is selected again.
     */
    private fun hideLockTip() {
        mBlockVideo = false
        if (mDetailPlayModule != null) {
            // Runs after mBlockVideo is cleared, so mInterceptor no longer answers true at this
            // point.
            mDetailPlayModule!!.resume()
        }

        mTopRightContainer.visibility = View.VISIBLE
        mWatchRewardUnlock.visibility = View.GONE
        mPlcContainer.visibility = View.GONE

        // These are the false-valued counterparts of the events that showLockTip hands to
        // EventBus.
        EventBus.c().j(BannerClearScreenEvent(false, true))
        EventBus.c().j(EpisodeLockStatusEvent(false))
        EventBus.c().j(EpisodeLockTipEvent(false, 0, "", ""))
    }

    /**
     * Guarded by mHandledLockedStatus, so a second call in the same selection does not pause
     * again, re-send the events or log another button show.
     */
    internal fun showLockTip() {
        if (mHandledLockedStatus) {
            return
        }

        mTopRightContainer.visibility = View.GONE
        mPlcContainer.visibility = View.GONE

        // Playback is paused and mBlockVideo is then set, which turns mInterceptor on for the rest
        // of the locked state.
        mDetailPlayModule?.pause()
        EventBus.c().j(BannerClearScreenEvent(true, true))
        EventBus.c().j(EpisodeLockStatusEvent(true))

        mBlockVideo = true
        mHandledLockedStatus = true

        // Used only for the button label; the actual request size is worked out again in
        // showAdIfNeeded.
        val unlockSize = IAAUtil.getUnlockSize(mViewPager, mAdTemplate)

        Logger.d(
            TAG,
            "showLockTip curIndex: " + mCallerContext.mPosition + ", unlockSize: " + unlockSize
        )

        // The label embeds the batch size and is kept in mUnlockTip for the two button logs.
        mUnlockTip = "看视频解锁${unlockSize}集"
        mUnlockButton.text = mUnlockTip
        mWatchRewardUnlock.visibility = View.VISIBLE

        mTopRightContainer.visibility = View.GONE

        logBtnShow()
    }

    private val mAttachChangedListener: AttachChangedListener =
        object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {
                super.becomesAttachedOnPageSelected()
                mHandledLockedStatus = false
                mHasAutoOpen = false
                mIsDetach = false
                mBlockVideo = false
                mHasReportPlcShow = false
                // Re-read on every selection because the episode may have been unlocked while
                // another page was showing.
                mTubeLocked = CtAdTemplateHelper.isIAALocked(mAdTemplate)

                mPlcContainer.visibility = View.GONE
                mWatchRewardUnlock.visibility = View.GONE
                mTopRightContainer.visibility = View.VISIBLE

                // Clears any lock status or tip state left over from a previous selection.
                EventBus.c().j(EpisodeLockStatusEvent(false))
                EventBus.c().j(EpisodeLockTipEvent(false, 0, "", ""))
            }

            override fun becomesDetachedOnPageSelected() {
                super.becomesDetachedOnPageSelected()
                // Detached pages stop reacting to lock-click and unlock events and show no success
                // toasts.
                mIsDetach = true
            }
        }

    private fun hitGidException(): Boolean {
        // With no value from KvUtils.getEGid the unlock cannot go on: the login flow of
        // CtTubeComponents is opened when that component is registered, and true makes the caller
        // stop.
        if (TextUtils.isEmpty(KvUtils.getEGid())) {
            val tubeComponents = ComponentsManager.get(CtTubeComponents::class.java)
            tubeComponents?.gotoLogin(activity)
            return true
        } else {
            return false
        }
    }

    /**
     * Order matters: the gid guard, then one shared caller, then a check for an in-flight request,
     * then batch sizing; only after all of these is an ad requested.
     */
    internal fun showAdIfNeeded() {
        if (hitGidException()) {
            Logger.i(TAG, "hitGidException")
            return
        }

        if (mEpisodeUnlockCaller == null) {
            mEpisodeUnlockCaller = EpisodeUnlockCaller()
        }

        // A request already in flight makes repeated taps or lock-click events return here instead
        // of starting a second ad.
        if (mEpisodeUnlockCaller?.isRequesting() == true) {
            Logger.i(TAG, "showAdIfNeeded isRequesting")
            return
        }

        // 首次解锁数量
        val unlockCount = CtAdTemplateHelper.getTubeUnlockEpisodeCount(mAdTemplate)
        // 每次看广告，解锁多少集
        val againWatchAdUnlockEpisodeCount =
            CtAdTemplateHelper.getTubeAgainWatchAdUnlockEpisodeCount(mAdTemplate)
        // 再看一次，解锁次数
        val againWatchAdCount = CtAdTemplateHelper.getTubeAgainWatchAdCount(mAdTemplate)
        // Example: 3 for the first unlock, 2 extra watches of 2 episodes each gives 3 + 2*2 = 7
        // episodes wanted.
        val wantUnlockCount = unlockCount + againWatchAdCount * againWatchAdUnlockEpisodeCount

        // 当前位置
        val curPosition = mViewPager.realPosition
        // The last template for the current position is passed with the whole list so IAAUtil can
        // pick which episodes to unlock.
        val ctPhotoLast = CtAdTemplateHelper.getLastTemplateFromCtTemplateListWithIndex(
            mViewPager.data,
            curPosition
        )

        // 真实解锁数量
        val unlockPhotoList = IAAUtil.getUnlockPhotoList(
            ctPhotoLast,
            mViewPager.data, wantUnlockCount, curPosition
        )
        // This can be lower than wantUnlockCount, for example near the end of the loaded list.
        val realUnlockCount = unlockPhotoList.size

        Logger.i(
            TAG,
            "showAdIfNeeded 期望信息，当前位置: $curPosition" +
                    ", 首次解锁数量: $unlockCount, 再看一次解锁数量: $againWatchAdUnlockEpisodeCount" +
                    ", 再看一次最大次数: $againWatchAdCount, 总期望解锁数量: $wantUnlockCount, 实际可解锁数量: $realUnlockCount" +
                    ", 已拉取视频总数:$realUnlockCount"
        )

        // With nothing to unlock no request is made and mReUnlockSize keeps its old value.
        if (realUnlockCount <= 0) {
            return
        }

        mReUnlockSize = realUnlockCount

        // 首次解锁数量
        val realFirstUnlockCount = unlockCount.coerceAtMost(realUnlockCount)
        // 剩余解锁数量
        val remainUnlockCount = realUnlockCount - realFirstUnlockCount

        // 再看一次每次解锁数量
        val realAgainWatchAdUnlockEpisodeCount: Int
        // 再看一次最大次数
        val realCanWatchMaxCount: Int

        // No remainder means no repeat watch, so the once-again dialog is turned off further down.
        if (remainUnlockCount <= 0) {
            realAgainWatchAdUnlockEpisodeCount = 0
            realCanWatchMaxCount = 0
        } else if (remainUnlockCount <= againWatchAdUnlockEpisodeCount) {
            realAgainWatchAdUnlockEpisodeCount = remainUnlockCount
            realCanWatchMaxCount = 1
        } else {
            realAgainWatchAdUnlockEpisodeCount = againWatchAdUnlockEpisodeCount
            // More episodes remain than one repeat step covers, so steps = division rounded
            // up. Example: 7 real, 3 first, 2 per repeat gives remain 4, steps (4+1)/2 = 2, which
            // stays within the configured repeat count.
            realCanWatchMaxCount =
                (remainUnlockCount + realAgainWatchAdUnlockEpisodeCount - 1) / realAgainWatchAdUnlockEpisodeCount
        }

        Logger.i(
            TAG,
            "showAdIfNeeded 实际信息，当前位置: $curPosition" +
                    ", 首次解锁数量: $realFirstUnlockCount, 再看一次解锁数量: $realAgainWatchAdUnlockEpisodeCount" +
                    ", 再看一次最大次数: $realCanWatchMaxCount, 总期望解锁数量: $wantUnlockCount, 实际可解锁数量: $realUnlockCount" +
                    ", 已拉取视频总数:$realUnlockCount"
        )

        val watchAnotherDialogInfo = WatchAnotherDialogInfo()
        // The once-again dialog is offered only when a repeat watch would unlock at least one
        // episode.
        watchAnotherDialogInfo.needShowOnceAgainDialog = realAgainWatchAdUnlockEpisodeCount > 0
        watchAnotherDialogInfo.nextRewardAmount = 999
        // 最多再解锁几次
        watchAnotherDialogInfo.showOnceAgainDialogCount = realCanWatchMaxCount

        // Read into a local so that the call below goes through one snapshot of the field.
        val episodeUnlockCaller = mEpisodeUnlockCaller
        // Counts passed in are the real ones computed above, not the configured ones, and the
        // reward countdown is the template's unlock time scaled by 1000. The outcome comes back
        // through mUnlockCallBack.
        episodeUnlockCaller?.requestUnlock(
            mAdTemplate,
            unlockPhotoList,
            TubeRewardInfo.obtain()
                .setAppId(0L)
                .setPosId(0L)
                .setRewardStyle(1)
                .setCountdownTip("解锁${realFirstUnlockCount}集")
                .setCountdownDoneTip("已成功解锁${realFirstUnlockCount}集")
                .setDialogTitle("解锁${realFirstUnlockCount}集")
                .setAbandonText("放弃解锁")
                .setUnlockCount(realFirstUnlockCount)
                .setMaxUnlockEpisodeCount(realUnlockCount)
                .setSeeOneMoreUnlockCount(realAgainWatchAdUnlockEpisodeCount)
                .setMaxUnlockNumber(realCanWatchMaxCount)
                .setWatchAnotherDialog(watchAnotherDialogInfo)
                .setPlayAgainText("解锁${realAgainWatchAdUnlockEpisodeCount}集")
                .setPlayAgainButtonText("再看1个广告可解锁${realAgainWatchAdUnlockEpisodeCount}集")
                .setPlayAgainDoneText("恭喜成功解锁${realFirstUnlockCount}集")
                .setPhotoId(mPhotoInfo.tubeEpisode.episodePhotoId)
                .setItemSource(1)
                .setTubeInfo(CtAdTemplateHelper.getTubeInfo(mAdTemplate))
                .setRewardCountDownTime(CtAdTemplateHelper.getUnlockRewardTime(mAdTemplate) * 1000),
            mUnlockCallBack
        )
    }

    /**
     * Every bind refreshes the template and lock state. Unlocked items only get their containers
     * reset and return early, so for them mViewPager, mPhotoInfo and mTubeInfo stay unassigned and
     * no listeners or click handlers are set.
     */
    override fun onBind() {
        super.onBind()
        mAdTemplate = mCallerContext.mAdTemplate
        mTubeLocked = CtAdTemplateHelper.isIAALocked(mAdTemplate)

        if (!mTubeLocked) {
            mPlcContainer.visibility = View.GONE
            mTopRightContainer.visibility = View.VISIBLE
            mWatchRewardUnlock.visibility = View.GONE
            return
        }

        // A fresh caller on each bind, so no request state carries over from the item bound
        // before.
        mEpisodeUnlockCaller = EpisodeUnlockCaller()
        mViewPager = mCallerContext.mViewPager
        mDetailPlayModule = mCallerContext.mDetailPlayModule
        mPhotoInfo = CtAdTemplateHelper.getPhotoInfo(mAdTemplate)
        mTubeInfo = CtAdTemplateHelper.getTubeInfo(
            mAdTemplate
        )
        // The interceptor and progress listener are attached only when a play module exists;
        // onUnbind checks the same condition before removing them.
        if (mDetailPlayModule != null) {
            mDetailPlayModule!!.addVideoInterceptor(mInterceptor)
            mDetailPlayModule!!.registerVideoPlayStateListener(mMediaPlayStateListener)
        }
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        bindData()
        EventBus.c().o(this)

        // Both entry points go through DuplicatedClickFilter, start showAdIfNeeded and then log
        // their own click.
        mPlcContainer.setOnClickListener(object : DuplicatedClickFilter() {
            override fun doClick(v: View) {
                showAdIfNeeded()
                logPlcClick()
            }
        })
        mUnlockButton.setOnClickListener(object : DuplicatedClickFilter() {
            override fun doClick(v: View) {
                showAdIfNeeded()
                logBtnClick()
            }
        })
    }

    /**
     * Runs before onBind and looks up every view once; the lateinit view fields depend on it.
     */
    override fun onCreate() {
        super.onCreate()
        mTopRightContainer =
            findViewById(R.id.slide_detail_speed_new_container)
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

        // Setting any click listener makes the container clickable, so taps on the card are
        // consumed there instead of reaching the views behind it.
        mWatchRewardUnlock.setOnClickListener(EmptyClickListener())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockClickEvent(event: EpisodeLockClickEvent) {
        // Acts only for the selected page, only while the item is still locked, and only while its
        // fragment is resumed.
        if (!mIsDetach) {
            if (CtAdTemplateHelper.isIAALocked(mAdTemplate) &&
                mCallerContext.mKsFragment.isResumed()
            ) {
                showAdIfNeeded()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeUnlockEvent) {
        // Re-read on every unlock event, whichever page it came from; only the selected page, once
        // no longer locked, drops its lock card.
        mTubeLocked = CtAdTemplateHelper.isIAALocked(mAdTemplate)
        if (!mIsDetach && !mTubeLocked) {
            hideLockTip()
        }
    }

    /**
     * Undoes what the locked path of onBind added, sends a false lock status, and drops the caller
     * so the next bind starts clean.
     */
    override fun onUnbind() {
        super.onUnbind()
        EventBus.c().j(EpisodeLockStatusEvent(false))
        if (mDetailPlayModule != null) {
            mDetailPlayModule!!.removeVideoInterceptor(mInterceptor)
            mDetailPlayModule!!.unRegisterVideoPlayStateListener(mMediaPlayStateListener)
        }
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        mEpisodeUnlockCaller = null
        EventBus.c().r(this)
    }

    @SuppressLint("SetTextI18n")
    private fun showPlcTip(iaaPclTime: Int) {
        val watchTimeStr: String
        val watchTip: String

        if (iaaPclTime == 0) {
            watchTimeStr = "试看结束"
            watchTip = "看广告可解锁剧集"
        } else {
            watchTimeStr = "00:0${iaaPclTime}"
            watchTip = "即将进入广告解锁剧集"
        }

        // Stored on the template itself so other code holding the same template can read the
        // current countdown.
        mAdTemplate.mIaaPclTime = iaaPclTime

        mPlcTime.text = watchTimeStr
        mPlcTip.text = watchTip

        mPlcContainer.visibility = View.VISIBLE

        EventBus.c().j(
            EpisodeLockTipEvent(
                true,
                iaaPclTime,
                watchTimeStr,
                watchTip
            )
        )

        // Called on every tick, but logPlcShow reports only the first call per selection.
        logPlcShow()
    }

    /**
     * Uses the first frame, falls back to the cover, and leaves mBgImg unchanged when neither URL
     * is set.
     */
    private fun loadBg() {
        var imageUrl = CtAdTemplateHelper.getFirstFrameUrl(mAdTemplate)
        if (StringUtil.isNullString(imageUrl)) {
            imageUrl = CtAdTemplateHelper.getCoverUrl(mAdTemplate)
        }

        if (StringUtil.isNullString(imageUrl)) {
            return
        }

        // RGB_565 uses two bytes per pixel against four for ARGB_8888, which halves the memory for
        // this background bitmap.
        Glide.with(context).asBitmap().load(imageUrl).format(DecodeFormat.PREFER_RGB_565).into(object :
            b_2<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: com.kwad.sdk.glide.request.transition.Transition<in Bitmap>?
            ) {
                mBgImg.setImageBitmap(resource)

                // After the bitmap is shown, a task built with it and this presenter goes to the
                // image-loader pool; its work is defined in that class.
                GlobalThreadPools.forKsImageLoaderTask().submit(
                    PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1(
                        resource,
                        this@PhotoTubeUnlockPresenter
                    )
                )
            }
        })
    }

    // report
    private fun logPlcClick() {
        // Shares its element name with logPlcShow, so clicks and shows of the plc strip are
        // reported under the same element.
        val builder = ClickMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_DIVERSION_INLET")

        ConanLogReporter.logClickEvent(
            builder.setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build()
            )
        )
    }

    private fun logPlcShow() {
        // Reset in becomesAttachedOnPageSelected, so each selection reports the plc strip once.
        if (mHasReportPlcShow) {
            return
        }
        mHasReportPlcShow = true
        val builder = ShowMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_DIVERSION_INLET")

        ConanLogReporter.logElementShowEvent(
            builder.setElementParams(
                ConanLogExpParam.obtain().setCtAdTemplate(mAdTemplate).build()
            )
        )
    }

    private fun logBtnClick() {
        // Carries mUnlockTip as the button text, so it reflects the label set by the latest
        // showLockTip.
        val builder = ClickMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_AWARD_GUIDE_BUTTON")

        ConanLogReporter.logClickEvent(
            builder.setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setButtonText(mUnlockTip)
                    .build()
            )
        )
    }

    private fun logBtnShow() {
        // Called from showLockTip, whose own guard limits this to once per selection.
        val builder = ShowMetaData.obtain(mAdTemplate)
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_AWARD_GUIDE_BUTTON")

        ConanLogReporter.logElementShowEvent(
            builder.setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setButtonText(mUnlockTip)
                    .build()
            )
        )
    }

    private fun logUnlock(unlockSize: Int) {
        // Reports how many episodes the successful unlock returned.
        val builder = TaskMetaData.obtain()
            .setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("UNLOCK_SUCCESSFUL")
        ConanLogReporter.logTaskEvent(
            builder.setElementParams(
                ConanLogExpParam.obtain()
                    .setCtAdTemplate(mAdTemplate)
                    .setUnlockSize(unlockSize)
                    .build()
            )
        )
    }

    /**
     * Receives the result of every request started in showAdIfNeeded.
     */
    private val mUnlockCallBack: EpisodeUnlockCaller.UnlockCallBack =
        object : EpisodeUnlockCaller.UnlockCallBack {
            override fun onError(errorCode: Int, errorMsg: String) {
                Logger.i(TAG, "onError errorCode: $errorCode, errorMsg:$errorMsg")
                // If the episode is no longer locked when the error arrives, no toast is shown.
                if (!CtAdTemplateHelper.isIAALocked(mAdTemplate)) {
                    return
                }

                // One code shows nothing, a second shows the ad-log failure text, and every other
                // code shows the server failure text.
                when (errorCode) {
                    2000001 -> {}
                    2000002 -> {
                        AppToastUtil.showToast(
                            context.getString(R.string.toast_unlock_adlog_fail)
                        )
                    }

                    else -> {
                        AppToastUtil.showToast(context.getString(R.string.toast_unlock_server_fail))
                    }
                }
            }

            // Each returned episode is marked unlocked; the bound template's episode is also
            // updated when its id matches, which covers a list entry that is a different object
            // for the same episode.
            override fun onSuccess(unlockPhotoList: List<CtAdTemplate>, freeUnlock: Boolean) {
                Logger.d(TAG, "onSuccess freeUnlock:$freeUnlock")
                // 更新元数据
                for (item in unlockPhotoList) {
                    val itemEpisode =
                        CtPhotoInfoHelper.getTubeEpisode(
                            CtAdTemplateHelper.getPhotoInfo(
                                item
                            )
                        )
                    itemEpisode.updateLockedStatus(false)

                    val thisEpisode =
                        CtPhotoInfoHelper.getTubeEpisode(
                            CtAdTemplateHelper.getPhotoInfo(
                                mAdTemplate
                            )
                        )
                    if (StringUtil.isEquals(
                            itemEpisode.episodePhotoId,
                            thisEpisode.episodePhotoId
                        )
                    ) {
                        thisEpisode.updateLockedStatus(false)
                    }
                }

                // The bound item is marked unlocked here even when its episode is not in the
                // returned list.
                mTubeLocked = false
                mAdTemplate.photoInfo.tubeEpisode.locked = false

                logUnlock(unlockPhotoList.size)
                // onEpisodeUnlockEvent subscribes to this event type and hides the lock card on
                // the selected page.
                EventBus.c().j(EpisodeUnlockEvent())

                // 个性化toast文案
                if (!mIsDetach) {
                    if (freeUnlock) {
                        AppToastUtil.showToast(context.getString(R.string.toast_unlock_fail_free))
                    } else if (mReUnlockSize == unlockPhotoList.size) {
                        AppToastUtil.showToast(context.getString(R.string.toast_unlock_all))
                    } else if (mReUnlockSize > unlockPhotoList.size) {
                        AppToastUtil.showToast(
                            "已解锁" +
                                    unlockPhotoList.size + "集，为你继续播放"
                        )
                    }
                }
            }
        }

    companion object {
        private const val TAG = "PhotoTubeUnLockPresenter"

        /**
         * Length of the free preview, compared with the play position; divided by 1000 it also
         * caps the countdown digit at 5.
         */
        private const val LOCK_TIME = 5000L
    }
}
