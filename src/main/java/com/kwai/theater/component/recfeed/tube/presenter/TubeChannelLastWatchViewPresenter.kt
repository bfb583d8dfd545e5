/*
 * Shows a "continue watching" prompt over a feed list, as either a floating pendant that slides
 * sideways or a bottom bar that slides vertically, with the variant chosen by an integer read from
 * SDK config in onCreate. onBind creates and attaches the pendant, hooks list scrolling and
 * registers on EventBus. The first accepted ShowLastWatchEvent fills the prompt with the tube's
 * details. While the list scrolls the prompt animates out, and about 700 ms after scrolling stops
 * it animates back in. mPendantStatus and mAnimatorNext together queue a reversal so in and out
 * moves never overlap, and onUnbind undoes each hook from onBind.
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
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.chase.tube.collect.ui.TubeLastWatchPendantView
import com.kwai.theater.component.chase.tube.collect.ui.TubeLastWatchView
import com.kwai.theater.component.ct.history.event.ShowLastWatchEvent
import com.kwai.theater.component.rec.feed.R
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelBasePresenter
import com.kwai.theater.component.tube.slide.TubeEpisodeHomeActivity
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper
import com.kwai.theater.framework.core.utils.SystemUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 追看浮窗
 */
class TubeChannelLastWatchViewPresenter : TubeChannelBasePresenter() {

    /**
     * Position states of the prompt; the MOVING_ values double as the direction argument of
     * createAnimator and doTranslation.
     */
    companion object {
        const val INSIDE: Int = 0
        const val OUTSIDE: Int = 1
        const val MOVING_IN: Int = 2
        const val MOVING_OUT: Int = 3
    }

    private var mTubeLastWatchPendant: TubeLastWatchPendantView? = null
    private var mTubeLastWatchView: TubeLastWatchView? = null //追看浮窗
    private var mTubeLastWatchBottomBar: RelativeLayout? = null  //追看后置试探条
    private var mBottomBarName: TextView? = null
    private var mBottomBarCover: ImageView? = null
    private var mBottomBarHint: TextView? = null
    private var mBottomBarClose: ImageView? = null
    private var mBottomBarPlayButton: TextView? = null
    private var mBottomBarDismissed: Boolean = false  //后置试探条关掉后不再出现

    private var mType = 0 //1悬浮原素材、2悬浮试探
    private var mPendantStatus =
        INSIDE //悬浮试探的位置，贴边or 贴边至一半or完全内侧    //INSIDE,OUTSIDE,MOVING_IN,MOVING_OUT
    /**
     * Holds at most one animation that waits for the running one to end; onAnimationEnd starts it
     * and then clears it.
     */
    private var mAnimatorNext //待执行的下一个动画
            : ObjectAnimator? = null

    //停止滑动后显示浮窗原素材
    private val mShowViewRunnable = Runnable { showLastWatchViewWhenStopScrolling() }


    //当滑动屏幕时将浮窗原素材移出
    private val mOnScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Last seen scroll state, kept so a drag can be told apart from one that starts while
            // the list is still settling.
            private var mState = RecyclerView.SCROLL_STATE_IDLE

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastState = mState
                mState = newState
                // A closed bottom bar stays hidden, so scrolling must not slide it back in.
                if (mType == 2 && mBottomBarDismissed) {
                    return
                }

                // For the pendant variant, nothing is animated while the prompt is gone or its
                // large view has not been shown yet; mShowBigViewListener covers the case where it
                // appears mid-scroll.
                if (mType == 1 && isPendantNotShowBigView()) {
                    return
                }

                when (mState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Delays the slide-in so a short pause between flings does not bring the
                        // prompt back at once.
                        Utils.runOnUiThreadDelay(mShowViewRunnable, 700)
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Only a drag that starts from rest hides the prompt; a drag that starts
                        // during SETTLING finds it already moving out or out.
                        if (lastState != RecyclerView.SCROLL_STATE_IDLE) {
                            return
                        }
                        hideLastWatchViewWhenStartScrolling()
                    }
                }
            }
        }

    /**
     * The scroll listener ignores the pendant until its large view is shown, so if that view
     * appears while the list is scrolling it is hidden here straight away.
     */
    private val mShowBigViewListener =
        TubeLastWatchView.ShowBigViewListener {
            if (mType == 1 && mCallerContext.mRecyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) { //如果正在滑动
                hideLastWatchViewWhenStartScrolling() //隐藏浮窗
            }
        }

    /**
     * True when the pendant's inner view is GONE or has not yet shown its large view; it is false
     * when that view is null.
     */
    private fun isPendantNotShowBigView(): Boolean {
        if (mTubeLastWatchView?.visibility == View.GONE
            || mTubeLastWatchView?.isHasShowBigView == false
        ) {
            return true
        }
        return false
    }

    /**
     * Builds an unstarted animator for one direction, or returns null for any variant other than 1
     * and 2 or when the target view is missing. Example for the pendant with screen width 1080,
     * pendant width 200 and 27 px margin: on the left side, moving in goes from -200 to 27; on the
     * right side it goes from 1080 to 853. Moving out swaps the two ends.
     */
    private fun createAnimator(translationType: Int): ObjectAnimator? {
        if (mType == 1) {
            if (mTubeLastWatchPendant == null) {
                return null
            }
            val scrrenPendding: Float =
                ViewUtils.dip2px(mTubeLastWatchPendant?.context!!, 9f).toFloat()  //贴边距离
            //屏幕宽度
            val screenWidth: Float =
                SystemUtils.getScreenWidth(mTubeLastWatchPendant?.context!!).toFloat()
            //移入时从屏幕外移到贴边位置，移出时反之
            var startTranslation: Float =
                if (mTubeLastWatchPendant?.isAtLeft!!) -mTubeLastWatchPendant?.width!!.toFloat() else screenWidth
            var endTranslation: Float =
                if (mTubeLastWatchPendant?.isAtLeft!!) scrrenPendding else screenWidth - scrrenPendding - mTubeLastWatchPendant?.width!!
            if (translationType != MOVING_IN) {
                val t: Float = startTranslation
                startTranslation = endTranslation
                endTranslation = t
            }
            return ObjectAnimator.ofFloat(
                mTubeLastWatchPendant,
                View.TRANSLATION_X,
                startTranslation,
                endTranslation
            )
        } else if (mType == 2) {
            if (mTubeLastWatchBottomBar == null) {
                return null
            }
            // The bottom bar moves by its own height: out goes from 0 to the height, which pushes
            // it down, and in goes from the height back to 0.
            var startTranslation = 0f
            var endTranslation: Float = mTubeLastWatchBottomBar?.height!!.toFloat()
            if (translationType == MOVING_IN) {
                val t: Float = startTranslation
                startTranslation = endTranslation
                endTranslation = t
            }
            return ObjectAnimator.ofFloat(
                mTubeLastWatchBottomBar,
                View.TRANSLATION_Y,
                startTranslation,
                endTranslation
            )
        }
        return null
    }

    /**
     * Starts, queues or drops the animator according to mPendantStatus. From INSIDE only an out
     * move starts, and from OUTSIDE only an in move starts. While the opposite move runs, the new
     * one is queued. While the same move runs, any queued reversal is cleared. A request that
     * matches the current resting state is not started.
     */
    private fun doTranslation(
        animator: ObjectAnimator?,
        translationType: Int
    ): ObjectAnimator? {
        val animator: ObjectAnimator = animator ?: return null
        animator.setDuration(400)
        animator.setInterpolator(PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f))
        animator.addListener(object : AnimatorListenerAdapter() {
            // The status changes when the animation actually starts rather than when it is
            // requested, so a queued animator keeps the status of the running one until its own
            // turn.
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                mPendantStatus = translationType
            }

            override fun onAnimationEnd(animation: Animator) {
                // Example: the bar is moving in and a drag asks to move out. The out animator is
                // queued, and this end handler sets INSIDE and then starts it, so its start sets
                // MOVING_OUT.
                mPendantStatus = if (translationType == MOVING_IN) INSIDE else OUTSIDE
                if (mAnimatorNext != null) {
                    mAnimatorNext!!.start()
                }
                mAnimatorNext = null
            }
        })
        val oppositeStatus = if (translationType == MOVING_IN) MOVING_OUT else MOVING_IN
        if (mPendantStatus == INSIDE && translationType == MOVING_OUT || mPendantStatus == OUTSIDE && translationType == MOVING_IN) {
            animator.start()
        } else if (mPendantStatus == oppositeStatus) {
            mAnimatorNext = animator
        } else if (mPendantStatus == translationType) {
            mAnimatorNext = null
        }
        return animator
    }

    private fun hideLastWatchViewWhenStartScrolling() {
        // Cancels a pending delayed slide-in so it cannot pull the prompt back in while the list
        // is being dragged.
        Utils.removeUiThreadCallbacks(mShowViewRunnable)
        doTranslation(createAnimator(MOVING_OUT), MOVING_OUT)
    }

    private fun showLastWatchViewWhenStopScrolling() {
        doTranslation(createAnimator(MOVING_IN), MOVING_IN)
    }

    private fun setUpBottomBarView(info: TubeInfo) {
        // Without a name and cover the bar is not shown, and it stays GONE as onBind left it.
        if (TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.coverUrl)) {
            return
        }
        mBottomBarName?.text = info.name
        if (TubeInfoHelper.isExcitingEpisode(info.watchEpisodeNum, info)) {
            mBottomBarHint?.text = "观看至精彩片段"
        } else {
            mBottomBarHint?.text = "观看至第" + info.watchEpisodeNum + "集"
        }
        mBottomBarCover?.let {
            Glide.with(context).load(info.coverUrl).apply(
                RequestOptions
                    .bitmapTransform(RoundedCorners(ViewUtils.dip2px(context, 5.89F)))
            ).into(it)
        }
        // Tapping the bar opens the tube and closes the bar; both this and the close button set
        // the flag that keeps it closed until the next onBind.
        mTubeLastWatchBottomBar?.setOnClickListener {
            gotoTube(info)
            mBottomBarDismissed = true
            mTubeLastWatchBottomBar?.visibility = View.GONE
        }
        mBottomBarClose?.setOnClickListener {
            mBottomBarDismissed = true
            mTubeLastWatchBottomBar?.visibility = View.GONE
        }
        mTubeLastWatchBottomBar?.visibility = View.VISIBLE
    }

    /**
     * Handles only the first accepted event per bind: the presenter unregisters once the position
     * check passes, and onBind registers again.
     */
    @Subscribe
    fun onEvent(event: ShowLastWatchEvent) {
        //tubeinfo获取
        val info = event.tubeInfo
        //新规则下只处理位置为0的事件
        if (ConfigManagerSingle.getInstance().tubeShowLastWatchViewNewRule() && event.postion != 0) {
            // Events for other positions are ignored, and the presenter stays registered for a
            // later position-0 event.
            return
        }
        //只需消费一次，后续event事件不再需要
        EventBus.getDefault().unregister(this)
        //把事件继续投递出去
        EventBus.getDefault().post(event)
        if (mType == 2) {
            setUpBottomBarView(info)
        } else {
            val pendantTranslationY: Float =
                ViewUtils.dip2px(context, 129f).toFloat() //从底往上高度
            // Places the pendant 129 dp above the bottom of the root view.
            mTubeLastWatchPendant?.y = rootView.height - pendantTranslationY
            mTubeLastWatchView?.showHistoryView(info) //展现
            mTubeLastWatchView?.setWatchAgainClickListener { clickedInfo -> //续播按钮回调
                gotoTube(clickedInfo)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Fixed for the presenter's lifetime; values 0, 1 and 3 use the pendant, 2 uses the bottom
        // bar, and only 1 and 2 get scroll animations.
        mType = SdkConfigManager.getIntConfig(ConfigList.latestWatchPoupopExp)
        mTubeLastWatchBottomBar = findViewById(R.id.tube_last_watch_view_bottom_bar)
        mBottomBarName = findViewById(R.id.tube_last_watch_view_name)
        mBottomBarCover = findViewById(R.id.tube_last_watch_view_cover)
        mBottomBarHint = findViewById(R.id.tube_last_watch_view_hint)
        mBottomBarClose = findViewById(R.id.tube_last_watch_view_close)
        mBottomBarPlayButton = findViewById(R.id.tube_last_watch_view_play_button)
    }

    private fun gotoTube(info: TubeInfo) {
        // Opens the episode page at the last watched episode, passing the unlock limit and the
        // highlight clips taken from the same TubeInfo.
        TubeEpisodeHomeActivity.launch(
            activity, //跳转
            SlideHomeParam.obtain()
                .setClickSource(ClickSource.REC_LAST_VIEW)
                .setLoadMorePositionLimit(info.maxExpectUnlockCount)
                .setExcitingClipsList(info.excitingClipsList)
                .setFirstShowEpisodeNum(
                    info.watchEpisodeNum
                )
                .setTubeId(info.tubeId)
        )
    }

    override fun onBind() {
        super.onBind()
        // Resets the state from any earlier bind, so a bar that was closed can appear again and
        // the pendant starts in its resting state.
        mTubeLastWatchBottomBar?.visibility = View.GONE
        mBottomBarDismissed = false
        mPendantStatus = INSIDE
        if (mType == 0 || mType == 1 || mType == 3) {
            // A new pendant is created and added to the root view on each bind; onUnbind removes
            // it.
            mTubeLastWatchPendant = TubeLastWatchPendantView(context, mType)
            (mTubeLastWatchPendant?.parent as? ViewGroup)?.removeView(mTubeLastWatchPendant)
            (rootView as? ViewGroup)?.addView(mTubeLastWatchPendant)
            mTubeLastWatchView = mTubeLastWatchPendant?.childView as? TubeLastWatchView
        }
        mCallerContext.mRecyclerView.addOnScrollListener(mOnScrollListener)
        // For the bottom bar variant this view is never assigned, so the call does nothing.
        mTubeLastWatchView?.addShowBigViewListener(mShowBigViewListener)
        //事件注册，接收onEvent事件推送
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Mirrors onBind, so that scroll events and posted events stop reaching a detached
        // presenter.
        mCallerContext.mRecyclerView.removeOnScrollListener(mOnScrollListener)
        mTubeLastWatchView?.removeShowBigViewListener(mShowBigViewListener)
        (mTubeLastWatchPendant?.parent as? ViewGroup)?.removeView(mTubeLastWatchPendant)
        //事件反注册
        EventBus.getDefault().unregister(this)
    }
}
