/*
 * Shows a coin reward pendant on a feed ad page: it asks the server whether to show it and how
 * many seconds must be watched, counts playing time, and lets the user claim coins by tapping once
 * the time is met. The lifecycle runs onCreate (find views), onBind (reset per-ad state, register
 * listeners, use the cached or fetched result), attach (onPageAttached), then detach and onUnbind.
 * On attach the pendant appears either directly or after a full-screen guide animation that
 * collapses into it, and onPendantReady then arms the timer. A Handler runnable adds wall-clock
 * time while the ad plays and the page is attached and visible, persisting it through
 * FeedAdRewardPendantManager. The presenter also shifts the separate welfare pendant out of the
 * way, and puts it back on detach or unbind.
 */
package com.kwai.theater.component.feedAd.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.kwad.sdk.glide.Glide
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.base.event.LiveAdPlayStatusEvent
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.feedAd.rewardPendant.FeedAdPendantApiRequest
import com.kwai.theater.component.feedAd.rewardPendant.FeedAdPendantTaskReportExtParam
import com.kwai.theater.component.feedAd.rewardPendant.FeedAdPendantTaskReportNeoInfo
import com.kwai.theater.component.feedAd.rewardPendant.FeedAdPendantTaskReportParam
import com.kwai.theater.component.feedAd.util.FeedAdRewardPendantManager
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.model.response.model.FeedAdPendantParam
import com.kwai.theater.component.model.response.model.FeedAdPendantResult
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.event.ImageAdPlayEvent
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.framework.network.core.network.idc.IdcManager
import com.kwai.theater.framework.network.retrofit.base.ResponseFunction
import com.kwai.theater.utility.StringUtil
import com.kwai.theater.utility.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlin.random.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 信息流广告浏览奖励挂件：累计广告播放时长，达到目标时长后可点击领取金币。
 */
class FeedAdRewardPendantPresenter : DetailBasePresenter() {

    companion object {
        private const val TAG = "FeedAdRewardPendant"
        /**
         * Credited to mElapsedMs once the coin Lottie in onPendantReady ends or is cancelled.
         */
        private const val COIN_LOTTIE_DURATION_MS = 2000L
        /**
         * Every showBubble call is paired with a hideBubble posted on mHandler after this delay.
         */
        private const val BUBBLE_SHOW_DURATION_MS = 3000L
    }

    /**
     * Assigned from mCallerContext.mAdTemplate at the very start of onBind, before any early
     * return, so the logging in onUnbind and the listeners can always read it. It is also the key
     * for every FeedAdRewardPendantManager read and write.
     */
    internal lateinit var mDetailInfo: DetailInfo

    // 悬浮挂件容器
    private lateinit var mPendantContainer: View
    private lateinit var mCoinIcon: ImageView      // 金币图标，Lottie 播完后弹性缩放出现
    private lateinit var mCoinLottie: LottieAnimationView  // 金币 Lottie 动画

    // 满屏引导 mask
    private lateinit var mMaskLayout: View             // 根容器
    private lateinit var mMaskSlip: View
    private lateinit var mMaskTitleContainer: View     // 标题容器
    private lateinit var mMaskTitleLeft: TextView      // "观看N秒视频"
    /**
     * Its text is never set here; it only receives the shared skew from setMaskTitleTextSkewX.
     */
    private lateinit var mMaskTitleCenter: TextView
    private lateinit var mMaskTitleRight: TextView     // "N金币"
    private lateinit var mMaskCoin: ImageView          // 金币图，加载 webp

    // 进度/气泡文本
    internal lateinit var mProgressText: TextView
    /**
     * Range 0..100 from updateProgress; alpha 0.5 marks the claimed state, 1.0 any unclaimed
     * state.
     */
    internal lateinit var mProgress: ProgressBar
    /**
     * Shown by showBubble and hidden by a hideBubble that runs later on mHandler.
     */
    internal lateinit var mBubbleText: TextView

    /**
     * Main-thread handler for timer ticks, delayed bubble hides and the 750 ms coin pop.
     * removeCallbacksAndMessages(null) on detach and unbind drops all of these at once.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    // 满屏 mask 动画集合
    private var mMaskAnimatorSet: AnimatorSet? = null

    /**
     * Set true only in onPendantReady and reset in onBind. Play-start and page-visible events
     * start the timer only when it is true, so no time counts before the coin is shown.
     */
    internal var mIsReady = false
    /**
     * Loaded from FeedAdRewardPendantManager in onBind, and set true only after a successful task
     * report.
     */
    internal var mIsClaimed = false
    private var mLastTubePendantPos: Point? = null  // 福利挂件移动前的位置，退出时用于还原
    /**
     * Read 350 ms after the move request; restoreWelfarePendantPosition compares the current
     * position with it.
     */
    private var mMovedWelfarePendantPos: Point? = null  // 福利挂件移动后的实测位置，退出时判断用户是否拖动

    internal var mElapsedMs = 0L                 // 累计浏览时长（ms）
    /**
     * -1 means unknown. Timer, progress and click paths all return early while it is <= 0, and
     * only a positive browseTime from the server replaces it.
     */
    private var mTargetDurationMs = -1L           // 解锁阈值（ms），接口返回后更新

    private var mClaimDisposable: Disposable? = null  // 领取任务网络请求，onUnbind 时 dispose
    private var mPendantDisposable: Disposable? = null  // 挂件信息请求，onUnbind 时 dispose
    /**
     * Guards against posting mTimerRunnable twice. It is cleared by pauseTimer and stopTimer, and
     * a stale tick that sees it false exits without reposting.
     */
    internal var mIsTimerRunning = false
    /**
     * Wall-clock time of the last tick (or of the timer start). Each tick adds the real gap, so a
     * late tick still counts in full: ticks at 1000 and 1230 add 230 ms, not 200.
     */
    private var mTimerStartWallMs = 0L

    /**
     * Timer tick. It persists after every tick, so counted time survives a rebind of the same ad.
     * Example: target 15000, elapsed 14900, gap 210 gives 15110, which is >= target, so the timer
     * stops and onTimerReached runs; below the target it reposts itself in 200 ms.
     */
    private val mTimerRunnable = object : Runnable {
        override fun run() {
            if (!mIsTimerRunning) return
            val target = mTargetDurationMs
            if (target <= 0) return
            val nowWallMs = System.currentTimeMillis()
            val delta = nowWallMs - mTimerStartWallMs
            // Moving the mark forward before adding keeps the next tick from counting the same
            // interval again.
            mTimerStartWallMs = nowWallMs
            mElapsedMs += delta
            FeedAdRewardPendantManager.saveElapsedMs(mDetailInfo, mElapsedMs)
            updateProgress()
            if (mElapsedMs >= mTargetDurationMs) {
                // stopTimer does not save, because the save a few lines above already stored the
                // final value.
                stopTimer()
                onTimerReached()
            } else {
                mHandler.postDelayed(this, 200L)
            }
        }
    }

    /**
     * EventBus subscriber, registered in onBind, for live ads that have no player listener. It
     * feeds their status strings into the same listener the player uses, so live ads share the
     * timer rules.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveAdPlayStatusEvent) {
        // Events for other pages' ads are dropped; Kotlin != compares with equals.
        if (mCallerContext.mAdTemplate != event.detailInfo) return
        // Unknown statuses are ignored. Errors pass 0, 0 because the event carries no codes.
        when (event.status) {
            "start" -> mVideoPlayStateListener.onMediaPlayStart()
            "end" -> mVideoPlayStateListener.onMediaPlayCompleted()
            "error" -> mVideoPlayStateListener.onMediaPlayError(0, 0)
        }
    }

    /**
     * Image ads: "resume" is treated like "start", and no completion status is mapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImageAdPlayEvent) {
        if (mCallerContext.mAdTemplate != event.detailInfo) return
        when (event.playStatus) {
            "start" -> mVideoPlayStateListener.onMediaPlayStart()
            "resume" -> mVideoPlayStateListener.onMediaPlayStart()
            "pause" -> mVideoPlayStateListener.onMediaPlayPaused()
        }
    }


    /**
     * Records the play state in mIsVideoPlaying, which startTimerIfVideoPlaying reads later. If
     * play starts before the pendant is attached and ready, the timer is started afterwards from
     * onCoinReady or onPageVisible through that flag. Pause, completion and error all go through
     * pauseTimer, which saves elapsed time.
     */
    internal val mVideoPlayStateListener = object : VideoPlayStateListenerAdapter() {
        override fun onMediaPlayStart() {
            mIsVideoPlaying = true
            if (mIsAttached && mIsReady) {
                startTimer()
            }
        }

        override fun onMediaPlayPaused() {
            mIsVideoPlaying = false
            pauseTimer()
        }

        override fun onMediaPlayCompleted() {
            mIsVideoPlaying = false
            pauseTimer()
        }

        override fun onMediaPlayError(what: Int, extra: Int) {
            mIsVideoPlaying = false
            pauseTimer()
        }
    }


    private val mAttachListener = object : AttachChangedListenerAdapter() {
        override fun becomesAttachedOnPageSelected() {
            Logger.d(TAG, "becomesAttachedOnPageSelected: adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}, isClaimed=$mIsClaimed, elapsedMs=$mElapsedMs")
            mIsAttached = true
            // 用已持久化的 elapsedMs 初始化
            mElapsedMs = FeedAdRewardPendantManager.getElapsedMs(mDetailInfo)
            updateProgress()
            // Shows the pendant now if a result exists; if the fetch is still pending,
            // onPendantInfoSuccess calls onPageAttached when it arrives.
            onPageAttached()
            // For other ad types the welfare pendant is adjusted only from onPendantReady and
            // onPageAttached's claimed path.
            if (DetailInfoHelper.isFeedAd(mDetailInfo)) {
                adjustWelfarePendantPosition()
            }
        }

        // Hides both views and pauses, which saves elapsed time. Cancelling the mask animation
        // keeps it from collapsing into the pendant. Clearing the handler drops a pending tick,
        // coin pop or bubble hide. Finally the welfare pendant is put back.
        override fun becomesDetachedOnPageSelected() {
            Logger.d(TAG, "becomesDetachedOnPageSelected: adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}, isClaimed=$mIsClaimed, elapsedMs=$mElapsedMs, isTimerRunning=$mIsTimerRunning")
            mPendantContainer.visibility = View.GONE
            mMaskLayout.visibility = View.GONE
            mIsAttached = false
            pauseTimer()
            cancelMaskAnim()
            mHandler.removeCallbacksAndMessages(null)
            restoreWelfarePendantPosition()
        }
    }

    /**
     * Lazy, so the object is first built when onBind registers it.
     */
    private val mPageVisibleListener by lazy {
        object : PageVisibleListener {
            override fun onPageVisible() {
                // Resumes only if attached, ready and the last reported play state is playing.
                if (mIsAttached && mIsReady) {
                    startTimerIfVideoPlaying()
                }
            }

            override fun onPageInvisible() {
                pauseTimer()
            }
        }
    }

    // 挂件可见时检测与福利挂件是否重叠：
    //   重叠时记录原位置并把福利挂件下移到奖励挂件下方；
    //   无论是否下移，都设置福利挂件的顶部限制
    private fun adjustWelfarePendantPosition() {
        // Without a result no reward pendant is shown, so there is nothing to avoid.
        mPendantResult ?: return
        // While the full-screen guide runs the container is GONE, so this returns; onPendantReady
        // calls again after the collapse makes the container visible.
        if (mPendantContainer.visibility != View.VISIBLE) {
            Logger.d(TAG, "adjustWelfarePendantPosition: pendant not visible yet, skip")
            return
        }
        val component =
            ComponentsManager.get(WelfareComponent::class.java) ?: return
        val statusBarHeight = ViewUtils.getStatusBarHeight(context)
        // Bottom of the reward pendant in window pixels: status bar plus 92 dp. Example: a 72 px
        // status bar at density 3 gives 72 + 276 = 348.
        val rewardBottomWindow = (statusBarHeight + ViewUtils.dip2px(context, 92f)).toFloat()
        val tubeLocation = component.getWelfareCoinPendantLocation()
        if (tubeLocation == null) {
            return
        }
        val tubeTopWindow = tubeLocation.y
        Logger.d(TAG, "adjustWelfarePendantPosition: rewardBottomWindow=$rewardBottomWindow, welfareTopWindow=$tubeTopWindow")
        // Overlap means the welfare pendant's top is above that bottom and it sits in the right
        // half of the screen. On a 1080 px wide screen, x >= 540 with y < 348 moves it.
        val isOverlapping = tubeTopWindow < rewardBottomWindow && tubeLocation.x >= ViewUtils.getDisplayWidth(activity) / 2
        if (isOverlapping) {
            Logger.d(TAG, "adjustWelfarePendantPosition: overlap detected, move down to $rewardBottomWindow")
            // The original position is kept so restoreWelfarePendantPosition can move it back.
            mLastTubePendantPos = tubeLocation
            component.moveWelfareCoinPendant(rewardBottomWindow)
            // The moved position is measured 350 ms later; until then mMovedWelfarePendantPos is
            // null and a restore does nothing.
            mPendantContainer.postDelayed({
                mMovedWelfarePendantPos = component.getWelfareCoinPendantLocation()
            }, 350L)
        } else {
            // Clearing both makes a later restore skip the move-back and only clear the
            // restriction.
            mLastTubePendantPos = null
            mMovedWelfarePendantPos = null
        }
        // 顶部限制始终设置
        component.setWelfareCoinPendantTopRestriction(rewardBottomWindow)
    }

    // 取消满屏 mask 动画
    private fun cancelMaskAnim() {
        // Cancelling calls the set's listener, which marks it canceled and skips playCollapseAnim.
        mMaskAnimatorSet?.cancel()
        mMaskAnimatorSet = null
    }

    /**
     * Called only from onPendantClick once elapsed time has reached the target.
     */
    private fun doClaim() {
        Logger.d(TAG, "doClaim: adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}")
        doTaskReport()
    }

    // 上报任务领取，成功后更新 UI 状态。
    private fun doTaskReport() {
        // No result means no task id or token, so nothing is reported.
        val pendantResult = mPendantResult ?: return
        Logger.d(TAG, "taskReport: adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}, taskId=${pendantResult.taskId}")
        // A fresh random request id is made for each attempt.
        val requestId = UUID.randomUUID().toString()
        val taskId = pendantResult.taskId
        val neoExtParam = FeedAdPendantTaskReportExtParam(
            mDetailInfo.llsid,
            pendantResult.taskToken
        )
        // A single entry: the current wall time as a string, count 1, and the llsid and task
        // token.
        val neoList = listOf(
            FeedAdPendantTaskReportNeoInfo(
                System.currentTimeMillis().toString(),
                1,
                neoExtParam
            )
        )
        val param = FeedAdPendantTaskReportParam(
            taskId,
            requestId,
            neoList,
            "default"
        )
        // Any earlier claim request is disposed, so only the latest one can update the UI.
        mClaimDisposable?.dispose()
        mClaimDisposable = FeedAdPendantApiRequest.apiService.reportTask(param)
            .map(ResponseFunction())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _ ->
                    mIsClaimed = true
                    // Persisted, so the next onBind of this ad starts in the claimed state.
                    FeedAdRewardPendantManager.markClaimed(mDetailInfo)

                    // Switches to the claimed look: static icon, a wobble, and a dimmed full bar.
                    mPendantContainer.visibility = View.VISIBLE
                    mCoinLottie.visibility = View.GONE
                    mCoinIcon.visibility = View.VISIBLE
                    playCoinClaimedAnim()
                    mProgress.alpha = 0.5f
                    mProgress.progress = 100
                    // Falls back to local text when the server title is empty.
                    mProgressText.text = pendantResult.rewardedTitle.ifEmpty { "已领取" }
                    showBubble("+${pendantResult.amount} 金币！")
                    mHandler.postDelayed({ hideBubble() }, BUBBLE_SHOW_DURATION_MS)
                },
                { throwable ->
                    Logger.d(TAG, "taskReport error: ${throwable.message}")
                }
            )
    }

    /**
     * The gate applies only to network fetches; onBind's cached-result path skips it.
     */
    private fun fetchPendantInfo() {
        if (!shouldRequestPendant()) return

        // Source of llsid: the third-party ad info's own value when it is non-zero, the adInfo2
        // value for the first-party feed ad case, the ad template's value for union feed ads, and
        // otherwise the DetailInfo field.
        val llsid: Long = when {
            DetailInfoHelper.isThirdUnionAd(mDetailInfo) && mDetailInfo.feedAd.mThirdAdInfo.mKwaiAdLlsid != 0L ->
                mDetailInfo.feedAd.mThirdAdInfo.mKwaiAdLlsid
            // 快手信息流广告：优先用 adInfo2 中的 llsid
            DetailInfoHelper.isKwaiFeedAd(mDetailInfo) ->
                DetailInfoHelper.getAdInfo2(mDetailInfo)?.let { AdInfo2Helper.getLlsid(it) } ?: mDetailInfo.llsid
            DetailInfoHelper.isUnionFeedAd(mDetailInfo) ->
                AdTemplateHelper.getLlSid(mDetailInfo.adTemplate)
            else -> mDetailInfo.llsid
        }
        // adDuration：直播广告固定 25s；第三方无视频时使用配置的播放时长
        val adDuration: Long = when {
            DetailInfoHelper.isLiveAd(mDetailInfo) -> 25000L
            DetailInfoHelper.isThirdUnionAd(mDetailInfo) ->
                if (StringUtil.isNotEmpty(mCallerContext.mAdTemplate.feedAd.mThirdAdInfo.videoUrl))
                    DetailInfoHelper.getVideoDuration(mDetailInfo)
                else
                    SdkConfigManager.getIntConfig(ConfigList.feedPlayTime).toLong()
            else -> DetailInfoHelper.getVideoDuration(mDetailInfo)
        }
        val clientEcpm = DetailInfoHelper.getEcpm(mDetailInfo)

        Logger.d(TAG, "fetchPendantInfo: llsid=$llsid, adDuration=$adDuration, clientEcpm=$clientEcpm")

        // llsid / adDuration / clientEcpm 缺一不可
        if (clientEcpm <= 0L || llsid <= 0L || adDuration <= 0L) {
            Logger.d(TAG, "fetchPendantInfo: invalid params")
            return
        }

        // Duration is sent as whole seconds, truncated: 14999 ms becomes 14.
        val param = FeedAdPendantParam(
            llsid,
            adDuration / 1000,
            clientEcpm
        )
        // Disposes a previous fetch so only one callback can arrive.
        mPendantDisposable?.dispose()
        mPendantDisposable = FeedAdPendantApiRequest.apiService.fetchPendantInfo(param)
            .map(ResponseFunction())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onPendantInfoSuccess, ::onPendantInfoError)
    }

    /**
     * Only logged; the pendant stays hidden, and no retry happens in this presenter.
     */
    private fun onPendantInfoError(throwable: Throwable) {
        Logger.e(TAG, "fetchPendantInfo error: ${throwable.message}")
    }

    @SuppressLint("SetTextI18n")
    private fun onPendantInfoSuccess(result: FeedAdPendantResult) {
        Logger.d(TAG, "fetchPendantInfo success: show=${result.show}, taskId=${result.taskId}, taskStatus=${result.taskStatus}, amount=${result.amount}, browseTime=${result.browseTime}")
        // A hidden result is neither stored nor cached, so the next bind of this ad goes through
        // the fetch gates again.
        if (!result.show) {
            Logger.d(TAG, "fetchPendantInfo: server says not show, keep hidden")
            return
        }

        mPendantResult = result
        mDetailInfo.mPendantResult = result   // 存入 DetailInfo 缓存，下次 onBind 直接取用

        // 目标时长 = browseTime * 1000ms
        if (result.browseTime > 0) {
            mTargetDurationMs = result.browseTime * 1000L
            Logger.d(TAG, "onPendantInfoSuccess: update targetDurationMs=$mTargetDurationMs")
        }

        if (mTargetDurationMs <= 0L) {
            mPendantContainer.visibility = View.GONE
            return
        }

        // Three text states: claimed, ready to claim, or still counting with the coin amount.
        if (mIsClaimed) {
            // 已领取态
            mProgressText.text = result.rewardedTitle.ifEmpty { "已领取" }
            mProgress.alpha = 0.5f
        } else if (mElapsedMs >= mTargetDurationMs) {
            // 满足领取条件 → 立即领取态
            mProgressText.text = result.achievedTitle.ifEmpty { "立即领取" }
            mProgress.alpha = 1.0f
        } else {
            // 未满足 → 进度态，显示 amount 金币
            mProgressText.text = "${result.amount}金币"
            mProgress.alpha = 1.0f
        }
        updateProgress()

        // 网络请求完成时页面已可见，直接触发展示逻辑
        if (mIsAttached) {
            onPageAttached()
        }
    }

    /**
     * Called with true from the direct path in onPageAttached, and with false after the guide
     * collapse. Setting mIsReady is what lets later play and visibility events start the timer.
     */
    private fun onPendantReady(skipLottie: Boolean) {
        Logger.d(TAG, "onPendantReady: skipCoinLottie=$skipLottie, isVideoPlaying=${mIsVideoPlaying}")
        mIsReady = true
        // Direct path: the icon is shown at once and no bubble follows.
        if (skipLottie) {
            // 不播 Lottie，直接显示金币图标
            mCoinLottie.visibility = View.GONE
            mCoinIcon.visibility = View.VISIBLE
            onCoinReady(false)
        } else {
            // 金币图标先隐藏并缩小，Lottie 播放期间延迟弹出
            mCoinIcon.visibility = View.INVISIBLE
            mCoinIcon.scaleX = 0.5f
            mCoinIcon.scaleY = 0.5f
            mCoinLottie.visibility = View.VISIBLE

            mCoinLottie.progress = 0f
            mCoinLottie.repeatCount = 0  // 动画播完后触发 onAnimationEnd

            // The listener removes itself on end or cancel, so it cannot fire for a later play on
            // the same view.
            mCoinLottie.addAnimatorListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        mCoinLottie.removeAnimatorListener(this)
                        mCoinLottie.visibility = View.GONE
                        mCoinIcon.scaleX = 1f   // 还原动画残留的 scale
                        mCoinIcon.scaleY = 1f
                        mCoinIcon.visibility = View.VISIBLE
                        // The 2 s of coin Lottie playback counts toward elapsed time. For example,
                        // 3000 ms becomes 5000 ms. It is saved right away.
                        mElapsedMs += COIN_LOTTIE_DURATION_MS
                        FeedAdRewardPendantManager.saveElapsedMs(mDetailInfo, mElapsedMs)
                        onCoinReady(withBubble = true)
                    }

                    // Cancel does the same as end, so a cut-short Lottie still credits the 2 s and
                    // arms the timer.
                    override fun onAnimationCancel(animation: Animator) {
                        mCoinLottie.removeAnimatorListener(this)
                        mCoinLottie.visibility = View.GONE
                        mCoinIcon.scaleX = 1f
                        mCoinIcon.scaleY = 1f
                        mCoinIcon.visibility = View.VISIBLE  // 与 onAnimationEnd 一致
                        mElapsedMs += COIN_LOTTIE_DURATION_MS
                        FeedAdRewardPendantManager.saveElapsedMs(mDetailInfo, mElapsedMs)
                        onCoinReady(withBubble = true)
                    }
                }
            )

            // 750ms 后金币图标弹性缩放出现
            mHandler.postDelayed({
                mCoinIcon.post {
                    mCoinIcon.visibility = View.VISIBLE  // 弹性动画真正开始显示
                    mCoinIcon.pivotX = mCoinIcon.width / 2f
                    mCoinIcon.pivotY = mCoinIcon.height.toFloat()
                    val elasticInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
                    val animatorSet = AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(mCoinIcon, "scaleX", 0.5f, 1f).apply {
                                duration = 120
                                interpolator = elasticInterpolator
                            },
                            ObjectAnimator.ofFloat(mCoinIcon, "scaleY", 0.5f, 1f).apply {
                                duration = 120
                                interpolator = elasticInterpolator
                            }
                        )
                    }
                    animatorSet.start()
                }
            }, 750)

            // The animation JSON is loaded from a URL passed through IdcManager's CDN transform,
            // after the listener is attached.
            mCoinLottie.setAnimationFromUrl(IdcManager.get()
                .transformCDNUrl("https://static.example/kos/nlav111755/client/res/feed_ad_reward_coin_lottie.json"))
            mCoinLottie.playAnimation()
        }

        // 更新福利挂件位置
        adjustWelfarePendantPosition()
    }

    /**
     * If the target is already met, it goes straight to the ready-to-claim state; otherwise the
     * timer resumes only if the ad is playing. The countdown bubble appears only after the Lottie
     * path and only when not reached. Example: browseTime 15 and elapsed 5800 give 15 - 5 = 10
     * seconds, since division truncates.
     */
    private fun onCoinReady(withBubble: Boolean = false) {
        val target = mTargetDurationMs
        val reached = target > 0L && mElapsedMs >= target
        if (reached) {
            onTimerReached()
        } else {
            startTimerIfVideoPlaying()
        }
        if (withBubble && !reached) {
            val result = mPendantResult ?: return
            val remainSecs = (result.browseTime - mElapsedMs / 1000).toInt()
            showBubble("${remainSecs}秒后可领取${result.amount}金币")
            mHandler.postDelayed({ hideBubble() }, BUBBLE_SHOW_DURATION_MS)
        }
    }

    /**
     * Reached from a tick and from onCoinReady. The global unclaimed flag set here makes
     * shouldRequestPendant refuse fetches for other ads.
     */
    internal fun onTimerReached() {
        Logger.d(TAG, "onTimerReached: target reached, elapsedMs=$mElapsedMs")
        // 记录存在已完成但未领取的任务
        FeedAdRewardPendantManager.markUnclaimedCompletedTask(mDetailInfo)
        val result = mPendantResult ?: return
        mProgressText.text = result.achievedTitle.ifEmpty { "立即领取" }
        showBubble("点击领取${result.amount}金币")
        mHandler.postDelayed({ hideBubble() }, BUBBLE_SHOW_DURATION_MS)
    }
    private fun showBubble(text: String) {
        Logger.d(TAG, "showBubble: $text")
        mBubbleText.text = text
        mBubbleText.visibility = View.VISIBLE
    }
    private fun hideBubble() {
        mBubbleText.visibility = View.GONE
    }

    /**
     * A 760 ms rotation wobble of 0, 16, -12, 8, -4 and 0 degrees at about 0, 200, 400, 560, 680
     * and 760 ms, each segment eased, pivoting on the bottom centre.
     */
    internal fun playCoinClaimedAnim() {
        mCoinIcon.post {
            mCoinIcon.pivotX = mCoinIcon.width / 2f
            mCoinIcon.pivotY = mCoinIcon.height.toFloat()
            val elasticInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
            val keyframeStart = Keyframe.ofFloat(0f, 0f)
            val keyframePeak = Keyframe.ofFloat(0.2631579f, 16f)
            val keyframeOvershoot = Keyframe.ofFloat(0.5263158f, -12f)
            val keyframeSettle = Keyframe.ofFloat(0.7368421f, 8f)
            val keyframeRebound = Keyframe.ofFloat(0.8947368f, -4f)
            val keyframeEnd = Keyframe.ofFloat(1f, 0f)
            listOf(keyframeStart, keyframePeak, keyframeOvershoot, keyframeSettle, keyframeRebound, keyframeEnd)
                .forEach { it.interpolator = elasticInterpolator }
            val rotationKeyframes = PropertyValuesHolder.ofKeyframe(
                "rotation",
                keyframeStart,
                keyframePeak,
                keyframeOvershoot,
                keyframeSettle,
                keyframeRebound,
                keyframeEnd
            )
            ObjectAnimator.ofPropertyValuesHolder(mCoinIcon, rotationKeyframes).apply {
                duration = 760
                start()
            }
        }
    }

    /**
     * Example: elapsed 7500 of 15000 gives 50. Elapsed is capped at the target, so the bar never
     * passes 100; an unknown target leaves the bar untouched.
     */
    private fun updateProgress() {
        val target = mTargetDurationMs
        if (target <= 0L) return
        mProgress.progress = (mElapsedMs.coerceAtMost(target).toFloat() / target * 100).toInt()
    }

    /**
     * All three guards must pass. The wall mark is set here, so paused time is never counted; the
     * first tick comes 200 ms later.
     */
    internal fun startTimer() {
        if (mIsTimerRunning) {
            Logger.d(TAG, "startTimer: already running, skip")
            return
        }
        val target = mTargetDurationMs
        if (target <= 0L) {
            Logger.d(TAG, "startTimer: target duration <= 0, skip")
            return
        }
        if (mElapsedMs >= target) {
            Logger.d(TAG, "startTimer: already reached target, skip")
            return
        }
        mIsTimerRunning = true
        mTimerStartWallMs = System.currentTimeMillis()
        Logger.d(TAG, "startTimer: started, elapsedMs=$mElapsedMs")
        mHandler.postDelayed(mTimerRunnable, 200L)
    }

    /**
     * Relies on mIsVideoPlaying as last set by mVideoPlayStateListener.
     */
    private fun startTimerIfVideoPlaying() {
        Logger.d(TAG, "startTimerIfVideoPlaying: isVideoPlaying=$mIsVideoPlaying")
        if (mIsVideoPlaying) {
            startTimer()
        }
    }

    /**
     * Saves only if the timer was running, so repeated pauses are cheap.
     */
    internal fun pauseTimer() {
        if (!mIsTimerRunning) return
        mIsTimerRunning = false
        mHandler.removeCallbacks(mTimerRunnable)
        FeedAdRewardPendantManager.saveElapsedMs(mDetailInfo, mElapsedMs)
        Logger.d(TAG, "pauseTimer: paused, elapsedMs=$mElapsedMs")
    }

    /**
     * Unlike pauseTimer it does not save; its caller in the tick has just saved.
     */
    internal fun stopTimer() {
        mIsTimerRunning = false
        mHandler.removeCallbacks(mTimerRunnable)
        Logger.d(TAG, "stopTimer: stopped, elapsedMs=$mElapsedMs")
    }

    public override fun onBind() {
        super.onBind()
        val adTemplate = mCallerContext.mAdTemplate

        mDetailInfo = adTemplate

        // Without login or an expanded welfare view, no listener is registered and no fetch is
        // made for this bind.
        if (!LoginManager.getInstance().isLogin) return
        val component =
            ComponentsManager.get(WelfareComponent::class.java)
        if (!component.getWelfareViewExpandStatus()) return

        // 提前加载满屏引导用到的 webp
        preloadAdResources()
        // Per-ad state is reset from persisted values. mPendantResult is cleared in onUnbind
        // rather than here.
        mIsClaimed = FeedAdRewardPendantManager.isClaimed(mDetailInfo)
        mElapsedMs = FeedAdRewardPendantManager.getElapsedMs(mDetailInfo)
        mIsVideoPlaying = false
        mIsReady = false
        mIsTimerRunning = false
        mTargetDurationMs = -1L
        Logger.d(TAG, "onBind: adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}, isClaimed=$mIsClaimed, elapsedMs=$mElapsedMs, canShowGuide=${FeedAdRewardPendantManager.canShowGuide()}, todayGuideCount=${FeedAdRewardPendantManager.getTodayGuideCount()}")

        // 初始全部 gone，等确认要展示再呈现
        mPendantContainer.visibility = View.GONE
        mBubbleText.visibility = View.GONE
        mMaskLayout.visibility = View.GONE


        // Each registration here is undone in onUnbind.
        mCallerContext.mAttachChangedListeners.add(mAttachListener)
        mCallerContext.mDetailPlayModule?.registerVideoPlayStateListener(
            mVideoPlayStateListener
        )
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper
            .registerListener(mPageVisibleListener)
        mPendantContainer.setOnClickListener(
            DuplicatedClickListener(
                { _ -> onPendantClick() },
                2000L
            )
        )
        // 接收直播广告、图片广告的播放状态事件
        EventBus.getDefault().register(this)
        // 用 DetailInfo 缓存的结果避免重复请求
        val cachedResult = mDetailInfo.mPendantResult
        // A cached result skips shouldRequestPendant and its daily limits, so returning to an ad
        // shows the pendant again.
        if (cachedResult != null) {
            Logger.d(TAG, "onBind: use cached pendant result, show=${cachedResult.show}")
            onPendantInfoSuccess(cachedResult)
        } else {
            fetchPendantInfo()
        }
    }

    public override fun onCreate() {
        super.onCreate()
        mPendantContainer =
            findViewById<View>(R.id.feed_ad_reward_pendant_container)

        mCoinIcon =
            findViewById(R.id.feed_ad_reward_pendant_coin_icon)
        mCoinLottie =
            findViewById(R.id.feed_ad_reward_pendant_lottie)



        mMaskLayout =
            findViewById(R.id.feed_ad_reward_mask_layout)
        mMaskTitleContainer =
            findViewById(R.id.feed_ad_reward_mask_title_container)

        mMaskTitleLeft =
            findViewById(R.id.feed_ad_reward_mask_title_left)
        mMaskTitleCenter =
            findViewById(R.id.feed_ad_reward_mask_title_center)
        mMaskTitleRight =
            findViewById(R.id.feed_ad_reward_mask_title_right)

        mMaskCoin =
            findViewById(R.id.feed_ad_reward_mask_coin)
        mProgress =
            findViewById(R.id.feed_ad_reward_pendant_progress)
        mProgressText =
            findViewById(R.id.feed_ad_reward_pendant_progress_text)
        mBubbleText =
            findViewById(R.id.feed_ad_reward_pendant_bubble_text)

        // 挂件顶部边距：状态栏高度(dp) - 24dp
        val statusBarHeight = ViewUtils.getStatusBarHeight(context)
        // Status bar height converted to dp minus 24. Example: 72 px at density 3 is 24 dp, giving
        // a margin of 0; shorter status bars give a negative margin.
        val topMarginDp = ViewUtils.px2dip(context, statusBarHeight.toFloat()).toFloat() - 24f
        ViewUtils.setMargins(mPendantContainer, topMarginDp, null, null, null)

        setMaskTitleTextSkewX()
    }

    /**
     * Requests are disposed first, so no callback runs after unbind. pauseTimer saves elapsed time
     * before the handler is cleared. The welfare pendant is restored before the listeners are
     * removed.
     */
    public override fun onUnbind() {
        super.onUnbind()
        Logger.d(TAG, "onUnbind: adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}, elapsedMs=$mElapsedMs")
        mPendantResult = null
        mIsAttached = false
        mPendantDisposable?.dispose()
        mPendantDisposable = null
        mClaimDisposable?.dispose()
        mClaimDisposable = null
        pauseTimer()
        mHandler.removeCallbacksAndMessages(null)
        cancelMaskAnim()
        mPendantContainer.visibility = View.GONE
        mPendantContainer.setOnClickListener(null)
        restoreWelfarePendantPosition()
        mCallerContext.mAttachChangedListeners.remove(mAttachListener)
        mCallerContext.mDetailPlayModule?.unRegisterVideoPlayStateListener(
            mVideoPlayStateListener
        )
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper
            .unRegisterListener(mPageVisibleListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * A negative skew slants all three title texts to the right, like a fake italic.
     */
    private fun setMaskTitleTextSkewX() {
        val skewX = -0.1f
        listOf(mMaskTitleLeft, mMaskTitleCenter, mMaskTitleRight)
            .forEach { it.paint.textSkewX = skewX }
    }

    /**
     * Called from onBind, before the fetch result decides whether the guide will show.
     */
    private fun preloadAdResources() {
        Glide.with(context)
            .load(IdcManager.get().transformCDNUrl("https://ad-static.example/kos/nlav111755/client/res/feed_ad_reward_pendant_coin_lottie.webp"))
            .preload()
    }

    /**
     * The top restriction is always cleared with -1. A position is restored only when both the
     * original and the measured moved positions exist.
     */
    private fun restoreWelfarePendantPosition() {
        val component = ComponentsManager.get(WelfareComponent::class.java)
        Logger.d(TAG, "restoreWelfarePendantPosition")
        // 始终清除顶部限制
        component.setWelfareCoinPendantTopRestriction(-1f)
        val lastPos = mLastTubePendantPos
        val movedPos = mMovedWelfarePendantPos
        if (lastPos == null || movedPos == null) return  // 本次未移动，无需还原
        val currentPos = component.getWelfareCoinPendantLocation() ?: run {
            mLastTubePendantPos = null
            mMovedWelfarePendantPos = null
            return
        }
        // 位置与移动后一致视为用户未拖动，还原原始位置
        val userDidNotDrag = kotlin.math.abs(currentPos.y - movedPos.y) <= 1
        if (userDidNotDrag) {
            Logger.d(TAG, "restoreWelfarePendantPosition: user didn't drag, restore to ${lastPos.y}")
            component.moveWelfareCoinPendant(lastPos.y.toFloat())
        } else {
            Logger.d(TAG, "restoreWelfarePendantPosition: user dragged, keep current position")
        }
        // Both are cleared, so a second call only clears the restriction.
        mLastTubePendantPos = null
        mMovedWelfarePendantPos = null
    }

    /**
     * Example config: daily 5, must-appear 2, probability 0.3. Count 1 passes; count 4 passes if
     * the random draw is <= 0.3; count 6 fails. Both checks use <=, so a count equal to a limit
     * still passes. The count grows once per ad template in onPageAttached.
     */
    private fun shouldRequestPendant(): Boolean {
        // 全局存在已完成未领取的任务时不请求
        if (FeedAdRewardPendantManager.getHasUnclaimedCompletedTask()) {
            Logger.d(TAG, "shouldRequestPendant: blocked, global unclaimed completed task exists")
            return false
        }

        if (DetailInfoHelper.isCsjLiveAd(mDetailInfo)) {
            return false
        }
        val dailyShowTimes = FeedAdRewardPendantManager.getDailyShowTimes()
        val randomFloat = Random.nextFloat()
        if (dailyShowTimes <= SdkConfigManager.getIntConfig(ConfigList.adPendantDailyShowTimes)) {
            // 必出次数内直接展示，之后按配置概率出现
            if (dailyShowTimes <= SdkConfigManager.getIntConfig(ConfigList.adPendantMustAppearTimes)) {
                return true
            }
            if (randomFloat <= SdkConfigManager.getFloatConfig(ConfigList.adPendantAppearProb)) {
                return true
            }
        }
        Logger.d(TAG, "shouldRequestPendant: blocked by daily limit, dailyShowTimes=$dailyShowTimes, randomFloat=$randomFloat")
        return false
    }

    private fun onPendantClick() {
        Logger.d(TAG, "onPendantClick: adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}, isClaimed=$mIsClaimed, elapsedMs=$mElapsedMs, target=$mTargetDurationMs")
        // Claimed: a toast plus a NORMAL_CLICK log. An unknown target returns without any log.
        if (mIsClaimed) {
            AppToastUtil.showToast("奖励已领取，继续看剧领更多")
            logClick("NORMAL_CLICK")
            return
        }
        val target = mTargetDurationMs
        if (target <= 0L) return

        // AWARD_CLICK is logged once the request is sent, before its result arrives.
        if (mElapsedMs >= target) {
            doClaim()
            logClick("AWARD_CLICK")
            return
        }

        // 时间不够：toast 剩余秒数
        val remainMs = target - mElapsedMs
        // Truncated to whole seconds, with a floor of 1. Example: 500 ms left becomes 0, then 1;
        // 9800 ms becomes 9.
        val remainSecs = (remainMs / 1000L).coerceAtLeast(1L)
        Logger.d(TAG, "onPendantClick: not yet, remainSec=$remainSecs")
        AppToastUtil.showToast("再浏览${remainSecs}秒才能领取奖励哦")
        logClick("NORMAL_CLICK")
    }

    /**
     * logClick and logShow use the same element name, with the page name taken from the ad
     * template.
     */
    private fun logClick(clickType: String) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("TUBE_XIFAN_FEED_COIN_PENDANT")
                .setElementParams(
                    ConanLogExpParam.obtain().setClickType(clickType).build()
                )
        )
    }

    private fun logShow() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(SlideLogHelper.getPageName(mCallerContext.mAdTemplate))
                .setElementName("TUBE_XIFAN_FEED_COIN_PENDANT")
        )
    }

    private fun onPageAttached() {
        // Nothing is shown without a result marked show.
        if (!(mPendantResult?.show ?: false)) return
        // The daily show count rises once per ad template, while logShow fires on every attach.
        if (!mCallerContext.mAdTemplate.mHasShowPendant) {
            mCallerContext.mAdTemplate.mHasShowPendant = true
            FeedAdRewardPendantManager.markDailyShowTime()
        }
        logShow()
        // Claimed: a dimmed full bar, no guide and no coin Lottie, and mIsReady is left unchanged.
        if (mIsClaimed) {
            // 已领取：半透明展示，进度满，不播 Lottie
            Logger.d(TAG, "onPageAttached: already claimed, show dimmed pendant")
            mPendantContainer.visibility = View.VISIBLE
            mProgress.alpha = 0.5f
            mProgress.progress = 100
            adjustWelfarePendantPosition()
            return
        }
        val canShowGuide = FeedAdRewardPendantManager.canShowGuide()
        val fullScreenShown = FeedAdRewardPendantManager.hasShownFullScreen(mDetailInfo)
        Logger.d(TAG, "onPageAttached: canShowGuide=$canShowGuide, hasShownFullScreen=$fullScreenShown, todayGuideCount=${FeedAdRewardPendantManager.getTodayGuideCount()}, elapsedMs=$mElapsedMs")
        // The guide plays at most once per ad and within the daily guide limit; the marks are set
        // inside playFullScreenLottie.
        if (canShowGuide && !fullScreenShown) {
            playFullScreenLottie()
        } else {
            // 不展示满屏引导：直接显示挂件
            mPendantContainer.visibility = View.VISIBLE
            onPendantReady(skipLottie = true)
        }
    }
    /**
     * True between becomesAttachedOnPageSelected and detach or unbind.
     */
    internal var mIsAttached = false
    internal var mIsVideoPlaying = false
    /**
     * Set only when the server says show; null before a result and after unbind.
     */
    private var mPendantResult: FeedAdPendantResult? = null

    /**
     * Animates the mask with property animators, then collapses it into the pendant. Both marks
     * are set first, so a cancelled guide still counts as shown.
     */
    @SuppressLint("SetTextI18n")
    private fun playFullScreenLottie() {
        Logger.d(TAG, "playFullScreenLottie: start (code-driven), adTitle=${DetailInfoHelper.getContextTitle(mDetailInfo)}")
        FeedAdRewardPendantManager.markGuideShown()
        FeedAdRewardPendantManager.markFullScreenShown(mDetailInfo)
        // 用接口数据替换标题文字
        val pendantResult = mPendantResult
        // The titles are filled from the result; without one, the layout's text stays.
        if (pendantResult != null) {
            mMaskTitleLeft.text = "观看${pendantResult.browseTime}秒视频"
            mMaskTitleRight.text = "${pendantResult.amount}金币"
        }

        // 取消可能残留的旧动画
        cancelMaskAnim()

        // 初始状态：mask、标题、金币全部复位可见
        mMaskLayout.visibility = View.VISIBLE
        mMaskLayout.alpha = 1f
        mMaskTitleContainer.alpha = 1f
        mMaskCoin.alpha = 1f
        mMaskCoin.scaleX = 1f;
        mMaskCoin.scaleY = 1f
        mMaskCoin.translationX = 0f;
        mMaskCoin.translationY = 0f

        // A bundled coin-pile drawable is shown until the webp loads.
        Glide.with(context)
            .load(IdcManager.get()
                .transformCDNUrl("https://static.example/kos/nlav111755/client/res/feed_ad_reward_pendant_coin_lottie.webp"))
            .placeholder(ContextCompat.getDrawable(context, R.drawable.feed_ad_reward_coin_pile))
            .into(mMaskCoin)
        // 布局完成后再启动动画
        mMaskLayout.post { startMaskAnimInternal() }
    }

    /**
     * Design canvas 750x1624: the coin flies from (375, 881) to (670, 216) in design units.
     * Example: on 1080x2338, sx = 1.44 and sy ≈ 1.44, so dx ≈ 424.8 and dy ≈ -957.4. Timeline: a
     * 1500 ms hold; the coin moves, shrinks to 0.3 and fades from 1500 to 1900 ms; the title fades
     * from 1500 to 1700 ms; the mask fades from 1700 to 1900 ms.
     */
    private fun startMaskAnimInternal() {
        val screenW = ViewUtils.getDisplayWidth(activity).toFloat()
        val screenH = ViewUtils.getDisplayHeight(activity).toFloat()
        // 按 750x1624 设计稿换算
        val sx = screenW / 750f
        val sy = screenH / 1624f
        val easing = AccelerateDecelerateInterpolator()
        var dx = ObjectAnimator.ofFloat(mMaskCoin, "translationX", 0f, 670f * sx - 375f * sx)
        dx.duration = 400;     dx.startDelay = 1500; dx.interpolator = easing
        var dy = ObjectAnimator.ofFloat(mMaskCoin, "translationY", 0f, 216f * sy - 881f * sy)
        dy.duration = 400;     dy.startDelay = 1500; dy.interpolator = easing
        var sx2 = ObjectAnimator.ofFloat(mMaskCoin, "scaleX", 1f, 0.3f)
        sx2.duration = 400;    sx2.startDelay = 1500; sx2.interpolator = easing
        var sy2 = ObjectAnimator.ofFloat(mMaskCoin, "scaleY", 1f, 0.3f)
        sy2.duration = 400;    sy2.startDelay = 1500; sy2.interpolator = easing
        var ac = ObjectAnimator.ofFloat(mMaskCoin, "alpha", 1f, 0.1f)
        ac.duration = 400;     ac.startDelay = 1500; ac.interpolator = easing
        var at = ObjectAnimator.ofFloat(mMaskTitleContainer, "alpha", 1f, 0f)
        at.duration = 200;     at.startDelay = 1500; at.interpolator = LinearInterpolator()
        var am = ObjectAnimator.ofFloat(mMaskLayout, "alpha", 1f, 0f)
        am.duration = 200;     am.startDelay = 1700; am.interpolator = LinearInterpolator()

        val animatorSet = AnimatorSet().apply {
            playTogether(dx, dy, sx2, sy2, ac, at, am)
            addListener(object : AnimatorListenerAdapter() {
                // AnimatorSet calls end after cancel, so this flag keeps a cancelled guide from
                // collapsing into the pendant.
                private var mCanceled = false
                override fun onAnimationEnd(a: Animator) {
                    Logger.d(TAG, "playFullScreenLottie: onAnimationEnd -> playCollapseAnim")
                    mMaskLayout.visibility = View.GONE
                    mMaskAnimatorSet = null
                    if (!mCanceled) playCollapseAnim()
                }
                override fun onAnimationCancel(a: Animator) {
                    Logger.d(TAG, "playFullScreenLottie: onAnimationCancel")
                    mCanceled = true
                    mMaskAnimatorSet = null
                }
            })
        }
        // Stored so cancelMaskAnim on detach, unbind or a replay can stop it.
        mMaskAnimatorSet = animatorSet
        animatorSet.start()
    }

    /**
     * Shows the pendant with its transforms reset and the icon hidden, then runs onPendantReady
     * with the coin Lottie.
     */
    private fun playCollapseAnim() {
        Logger.d(TAG, "playCollapseAnim: start")
        mPendantContainer.visibility = View.VISIBLE
        mPendantContainer.alpha = 1f
        mPendantContainer.scaleX = 1f
        mPendantContainer.scaleY = 1f
        mCoinIcon.visibility = View.INVISIBLE
        onPendantReady(false)
    }
}
