/*
 * Shows a last-watched reminder over the feed, either as a floating pendant or as a bottom bar
 * depending on the config value read into mType, and slides it away or back as the list scrolls.
 * onCreate reads that value and finds the bottom-bar views. onBind attaches the pendant, the
 * scroll listener and an EventBus registration, and onUnbind removes them again. A sticky
 * ShowLastWatchEvent fills in the pendant or the bottom bar, and both open the detail page through
 * gotoTube. Scroll changes go through createAnimator and doTranslation, which share mPendantStatus
 * and mAnimatorNext so that an opposite slide asked for mid-animation waits for the running one to
 * finish.
 */
package com.kwai.theater.component.recfeed.tube.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kwad.sdk.glide.Glide
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners
import com.kwad.sdk.glide.request.RequestOptions
import com.kwai.theater.component.api.detail.SlideDetailComponent
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter
import com.kwai.theater.component.recfeed.ui.TubeLastWatchPendantView
import com.kwai.theater.component.recfeed.ui.TubeLastWatchView
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper
import com.kwai.theater.framework.core.utils.SystemUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecFeedLastWatchViewPresenter : RecFeedBasePresenter() {
    private var mTubeLastWatchPendant: TubeLastWatchPendantView? = null
    private var mTubeLastWatchView: TubeLastWatchView? = null
    private var mTubeLastWatchBottomBar: RelativeLayout? = null
    private var mBottomBarName: TextView? = null
    private var mBottomBarHint: TextView? = null
    private var mBottomBarCover: ImageView? = null
    private var mBottomBarClose: ImageView? = null
    private var mBottomBarPlayButton: TextView? = null
    /**
     * Set once the user taps or closes the bottom bar; while true in mode 2 the scroll listener
     * ignores every state change, so the bar is not brought back until the next onBind resets it.
     */
    private var mBottomBarDismissed = false
    /**
     * Read once in onCreate, so a later config change only takes effect for a newly created
     * presenter; value 2 selects the bottom bar, values 0, 1 and 3 create the pendant, and only 1
     * and 2 get an animator in createAnimator.
     */
    private var mType = 0

    // 初始化为 INSIDE
    private var mPendantStatus =
        INSIDE
    /**
     * Holds at most one queued animator that doTranslation could not start because the opposite
     * slide was still running; it is started and cleared in onAnimationEnd.
     */
    private var mAnimatorNext: ObjectAnimator? = null
    /**
     * Kept as a field so the same instance can be cancelled by hideLastWatchViewWhenStartScrolling
     * when dragging starts before the delay ends.
     */
    private val mShowViewRunnable = Runnable { this.showLastWatchViewWhenStopScrolling() }

    private val mOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Local copy of the last scroll state, needed to tell a drag that starts from rest
            // from one that follows a fling.
            private var mState = RecyclerView.SCROLL_STATE_IDLE
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val oldState = mState
                mState = newState
                // Mode 2 skips all animations once the bar was dismissed, so a later idle state
                // does not slide a hidden bar back in.
                if (mType == 2 && mBottomBarDismissed) {
                    return
                }
                // In mode 1 nothing moves until the large view is visible and has been shown at
                // least once.
                if (mType == 1 && isPendantNotShowBigView()) {
                    return
                }
                when (mState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // After scrolling stops, the show runs 700 ms later; a drag within that
                        // time cancels it through hideLastWatchViewWhenStartScrolling.
                        Utils.runOnUiThreadDelay(mShowViewRunnable, 700L)
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Only a drag that starts from rest hides the view; a drag that follows
                        // SETTLING returns here, and SETTLING itself is not handled.
                        if (oldState != RecyclerView.SCROLL_STATE_IDLE) {
                            return
                        }
                        hideLastWatchViewWhenStartScrolling()
                    }
                }
            }

            // True when the large view is gone or has not been shown yet; if mTubeLastWatchView is
            // null it returns false, so the listener goes on to animate.
            private fun isPendantNotShowBigView(): Boolean {
                return (mTubeLastWatchView != null && mTubeLastWatchView!!.visibility == View.GONE) ||
                        (mTubeLastWatchView != null && !mTubeLastWatchView!!.isHasShowBigView)
            }
        }

    /**
     * Covers the case where the large view appears in mode 1 while the list is already moving: it
     * is slid out at once instead of staying over the scrolling content.
     */
    private val mShowBigViewListener =
        TubeLastWatchView.ShowBigViewListener {
            if (mType == 1) {
                if (mCallerContext.mRecyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideLastWatchViewWhenStartScrolling()
                }
            }
        }

    override fun onBind() {
        super.onBind()
        // Resets per-bind state: the bar starts hidden and un-dismissed, and the status starts at
        // INSIDE, so an idle-state MOVING_IN before any hide matches no branch in doTranslation
        // and does nothing.
        mTubeLastWatchBottomBar?.visibility = View.GONE
        mBottomBarDismissed = false
        mPendantStatus = INSIDE
        if (mType == 0 || mType == 1 || mType == 3) {
            // A new pendant is built on each bind and added on top of the root view; for mode 2 no
            // pendant is created.
            mTubeLastWatchPendant = TubeLastWatchPendantView(this.context, mType)
            val parent = mTubeLastWatchPendant
                ?.parent
            if (parent is ViewGroup) {
                parent.removeView(this.mTubeLastWatchPendant)
            }
            val rootView = this.rootView
            if (rootView is ViewGroup) {
                rootView.addView(this.mTubeLastWatchPendant)
            }
            val view = mTubeLastWatchPendant
                ?.childView
            // Left null when the pendant's child is not a TubeLastWatchView, and every later use
            // of it is null-checked.
            mTubeLastWatchView = if (view is TubeLastWatchView) view else null
        }
        mCallerContext.mRecyclerView.addOnScrollListener(mOnScrollListener)
        if (mTubeLastWatchView != null) {
            mTubeLastWatchView!!.addShowBigViewListener(this.mShowBigViewListener)
        }
        // Registration must follow the view setup above, because the sticky event may be delivered
        // right away and uses the pendant and its child view.
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Mirrors onBind step by step, so a following bind starts without a second scroll
        // listener, a stale pendant or a second EventBus registration.
        mCallerContext.mRecyclerView.removeOnScrollListener(mOnScrollListener)
        if (mTubeLastWatchView != null) {
            mTubeLastWatchView!!.removeShowBigViewListener(this.mShowBigViewListener)
        }
        (mTubeLastWatchPendant?.parent as? ViewGroup)?.removeView(mTubeLastWatchPendant)
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate() {
        super.onCreate()
        mType = SdkConfigManager.getIntConfig(ConfigList.latestWatchPoupopExp)
        mTubeLastWatchBottomBar =
            findViewById<RelativeLayout>(R.id.tube_last_watch_view_bottom_bar)
        mBottomBarName = findViewById<TextView>(R.id.tube_last_watch_view_name)
        mBottomBarCover = findViewById<ImageView>(R.id.tube_last_watch_view_cover)
        mBottomBarHint = findViewById<TextView>(R.id.tube_last_watch_view_hint)
        mBottomBarClose = findViewById<ImageView>(R.id.tube_last_watch_view_close)
        mBottomBarPlayButton = findViewById<TextView>(R.id.tube_last_watch_view_play_button)
    }

    /**
     * Sticky delivery on the main thread lets an event posted before this presenter binds still
     * reach it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: ShowLastWatchEvent) {
        val tubeInfo = event.tubeInfo

        // Under the new rule, the view is shown only for position 0; the presenter stays
        // registered for a later event when the position check returns early.
        if (ConfigManagerSingle.instance
                .tubeShowLastWatchViewNewRule() && event.postion != 0
        ) {
            return
        }
        // The presenter unregisters on the first accepted event, so each bind handles at most one
        // ShowLastWatchEvent.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(event)
        // Mode 2 fills the bottom bar; every other mode places the pendant and fills the history
        // view.
        if (mType == 2) {
            setUpBottomBarView(tubeInfo, event.demote)
        } else {
            if (mTubeLastWatchPendant != null) {
                // Places the pendant 129 dp above the root view's bottom edge; for example, a 2000
                // px tall root at density 3 gives y = 2000 - 387 = 1613.
                mTubeLastWatchPendant!!.setY(
                    (this.rootView.height - ViewUtils.dip2px(this.context, 129f)).toFloat()
                )
            }
            if (mTubeLastWatchView != null) {
                mTubeLastWatchView!!.showHistoryView(tubeInfo)
            }
            if (mTubeLastWatchView != null) {
                mTubeLastWatchView!!
                    .setWatchAgainClickListener { info -> gotoTube(info) }
            }
        }
    }

    private fun setUpBottomBarView(
        info: TubeInfo,
        demote: Boolean
    ) {
        // An empty name or cover leaves the bar hidden, as onBind set it.
        if (TextUtils.isEmpty(info.name)) return
        if (TextUtils.isEmpty(info.coverUrl)) return
        if (mBottomBarName != null) {
            mBottomBarName!!.text = info.name
        }
        val sb = StringBuilder()
        // The prefix depends on a second config value and on the demote flag; values other than 0
        // to 3 add no prefix, so the hint then starts with the separator.
        when (SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp)) {
            0 -> sb.append("最近观看")
            1 -> if (demote) {
                sb.append("最近观看")
            } else {
                sb.append("最近在追")
            }

            2 -> if (demote) {
                sb.append("最近观看")
            } else {
                sb.append("昨日观看最久")
            }

            3 -> sb.append("最近观看")
        }
        sb.append("·")
        // The suffix is either the exciting-clip text or the episode number; for watchEpisodeNum
        // 12 the else branch appends "看到第", "12" and "集".
        if (TubeInfoHelper.isExcitingEpisode(info.watchEpisodeNum, info)) {
            sb.append("观看至精彩片段")
        } else {
            sb.append("看到第")
            sb.append(info.watchEpisodeNum)
            sb.append("集")
        }
        if (mBottomBarHint != null) {
            mBottomBarHint!!.text = sb.toString()
        }
        if (mBottomBarCover != null) {
            // Loads the cover with corners rounded to 5.89 dp, converted to pixels for the current
            // density.
            Glide
                .with(
                    context
                )
                .load(info.coverUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(ViewUtils.dip2px(context, 5.89f))
                    )
                )
                .into(mBottomBarCover!!)
        }
        if (mTubeLastWatchBottomBar != null) {
            // Tapping the bar opens the detail page and then dismisses the bar the same way the
            // close button does, so scrolling will not show it again during this bind.
            mTubeLastWatchBottomBar!!.setOnClickListener { view ->
                gotoTube(info)
                mBottomBarDismissed = true
                mTubeLastWatchBottomBar?.visibility = View.GONE
            }
        }
        if (mBottomBarClose != null) {
            mBottomBarClose!!.setOnClickListener {
                mBottomBarDismissed = true
                mTubeLastWatchBottomBar?.visibility = View.GONE
            }
        }
        if (mTubeLastWatchBottomBar != null) {
            // The bar becomes visible only after its text, cover and listeners are set.
            mTubeLastWatchBottomBar!!.visibility = View.VISIBLE
        }
    }
    /**
     * 跳转到详情页
     *
     * @param info 历史剧信息
     */
    private fun gotoTube(info: TubeInfo) {
        // When no SlideDetailComponent is registered the tap does nothing.
        val component =
            ComponentsManager.get(SlideDetailComponent::class.java)
        if (component != null) {
            // The detail page starts at the episode saved in watchEpisodeNum and is told the click
            // came from the last-view entry.
            component.openTubeSlidePage(
                this.activity,
                SlideHomeParam
                    .obtain()
                    .setClickSource(ClickSource.REC_LAST_VIEW)
                    .setLoadMorePositionLimit(info)
                    .setExcitingClipsList(info.excitingClipsList)
                    .setFirstShowEpisodeNum(info.watchEpisodeNum)
                    .setTubeId(
                        info.tubeId
                    )
            )
        }
    }

    /** 停止滑动的时候显示最近观看面板  */
    private fun showLastWatchViewWhenStopScrolling() {
        // Asks for a slide-in; doTranslation decides whether it starts now, waits, or is dropped.
        doTranslation(createAnimator(MOVING_IN), MOVING_IN)
    }

    /** 开始滑动的时候隐藏最近观看面板  */
    private fun hideLastWatchViewWhenStartScrolling() {
        // Cancels a pending delayed show first, so a quick stop-and-drag does not bring the view
        // back after it has been hidden.
        Utils.removeUiThreadCallbacks(mShowViewRunnable)
        doTranslation(createAnimator(MOVING_OUT), MOVING_OUT)
    }

    /**
     * 创建展示/隐藏最近观看面板动画
     *
     * @param movingType 移动进入还是移出
     * @return Animator
     */
    private fun createAnimator(movingType: Int): ObjectAnimator? {
        var animator: ObjectAnimator? = null
        // Only modes 1 and 2 build an animator; any other mode, or a missing view, returns null,
        // and doTranslation then does nothing.
        when (mType) {
            1 -> {
                if (mTubeLastWatchPendant != null) {
                    val margin =
                        ViewUtils.dip2px(
                            mTubeLastWatchPendant!!.getContext(),
                            11f
                        )
                    val screenWidth =
                        SystemUtils.getScreenWidth(
                            mTubeLastWatchPendant!!.getContext()
                        )
                    // Resting x is an 11 dp margin from the side the pendant sits on; on a 1080 px
                    // screen at density 3 with a 300 px wide pendant on the right, that is 1080 -
                    // 33 - 300 = 747.
                    val innerPosition =
                        if (mTubeLastWatchPendant!!.isAtLeft) margin else (screenWidth - margin - mTubeLastWatchPendant!!
                            .getWidth())
                    // Off-screen x is just past the same edge: minus the width on the left, or the
                    // screen width (1080 in the example) on the right.
                    val outsidePosition = if (mTubeLastWatchPendant!!.isAtLeft) -mTubeLastWatchPendant!!.getWidth() else screenWidth
                    val startPos = if (movingType == MOVING_IN) outsidePosition else innerPosition
                    val endPos = if (movingType == MOVING_IN) innerPosition else outsidePosition
                    animator = ObjectAnimator.ofFloat(
                        mTubeLastWatchPendant,
                        View.TRANSLATION_X,
                        startPos.toFloat(),
                        endPos.toFloat()
                    )
                }
            }

            2 -> {
                if (mTubeLastWatchBottomBar != null) {
                    val listContainer = mTubeLastWatchBottomBar
                    // The bar slides by its own height along y: from height to 0 when moving in,
                    // and from 0 to height when moving out.
                    val startPos = if (movingType == MOVING_IN) listContainer!!.height.toFloat() else 0f
                    val endPos = if (movingType == MOVING_IN) 0f else listContainer!!.height.toFloat()
                    animator = ObjectAnimator.ofFloat(
                        listContainer,
                        View.TRANSLATION_Y,
                        startPos,
                        endPos
                    )
                }
            }
        }
        return animator
    }

    /**
     * 做相应的动画
     *
     * @param type 进入还是移出
     */
    private fun doTranslation(
        animator: ObjectAnimator?,
        type: Int
    ): ObjectAnimator? {
        if (animator != null) {
            // Every slide lasts 400 ms, shorter than the 700 ms show delay, so a hide started by a
            // drag normally ends before the delayed show arrives.
            animator.duration = 400L
            animator.interpolator = PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(
                    animation: Animator,
                    isReverse: Boolean
                ) {
                    // During the run the status holds the move type, which the checks below use to
                    // tell a running slide from a resting view.
                    mPendantStatus = type
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Settles the status and then starts any slide queued while this one ran.
                    mPendantStatus = if (type == MOVING_IN) INSIDE else OUTSIDE
                    if (mAnimatorNext != null) {
                        mAnimatorNext!!.start()
                    }
                    mAnimatorNext = null
                }
            })
            // A request waits only when the opposite slide is running, for example MOVING_IN
            // arriving while MOVING_OUT is still in progress.
            val continuableType = if (type == MOVING_IN) MOVING_OUT else MOVING_IN
            // Starts right away only when the view rests on the side the move starts from: INSIDE
            // for moving out, OUTSIDE for moving in.
            if ((mPendantStatus == INSIDE && type == MOVING_OUT) ||
                (mPendantStatus == OUTSIDE && type == MOVING_IN)
            ) {
                animator.start()
            } else if (mPendantStatus == continuableType) {
                // Queues this slide to start when the running one ends, replacing any earlier
                // queued one.
                mAnimatorNext = animator
            } else if (mPendantStatus == type) {
                // The same move is already running, so this request and any queued opposite move
                // are dropped; the view then ends where the running slide takes it.
                mAnimatorNext = null
            }
        }
        // The animator is returned whether it was started, queued or dropped.
        return animator
    }

    companion object {
        /**
         * INSIDE and OUTSIDE are the resting states, and MOVING_IN and MOVING_OUT are both the
         * running states and the move types passed to createAnimator and doTranslation.
         */
        const val INSIDE = 0
        const val OUTSIDE = 1
        const val MOVING_IN = 2
        const val MOVING_OUT = 3
    }
}
