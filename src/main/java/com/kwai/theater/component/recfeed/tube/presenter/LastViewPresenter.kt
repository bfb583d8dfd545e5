/*
 * Shows the last-watched drama either as an in-feed watch-again card (mode 2) or as a floating
 * pendant (modes 0, 1 and 3), chosen by the latestWatchPoupopExp config value. A sticky
 * ShowLastWatchEvent fills whichever one the mode uses. A RecyclerView scroll listener hides it
 * when a drag starts from idle and shows it 700ms after scrolling stops, but only modes 1 and 2
 * get a slide animation. animTarget and pendingAnimator order the slides so that a request made
 * while the opposite slide runs is queued, not started at once. onUnbind removes the listeners,
 * the pendant and the EventBus registration.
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
import com.kwai.theater.component.api.detail.DetailPanelApi
import com.kwai.theater.component.api.tube.SlideHomeParam
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent
import com.kwai.theater.component.rec.feed.FeedResIds
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter
import com.kwai.theater.component.recfeed.ui.ContinuePlayView
import com.kwai.theater.component.recfeed.ui.RecFeedPendantView
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.model.ClickSource
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper
import com.kwai.theater.framework.core.utils.ScreenUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LastViewPresenter : TubePresenter() {
    private var slideView: ContinuePlayView? = null
    private var mode: Int = 0
    /**
     * Reset to ANIM_STATE_SHOWN on each bind, so the first scroll-driven request is treated as a
     * hide.
     */
    private var animTarget = 0
    private var watchAgainLayout: RelativeLayout? = null
    private var coverView: ImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var closeView: ImageView? = null
    private var badgeView: TextView? = null
    private var popupContainer: RecFeedPendantView? = null
    /**
     * Set when the user taps the card or its close button. In watch-again mode this stops all
     * later scroll-driven sliding for the bind.
     */
    private var dismissed = false
    /**
     * Holds at most one queued animator, which is started and cleared when the running animation
     * ends.
     */
    private var pendingAnimator: ObjectAnimator? = null

    /**
     * A single instance is kept so hide() can cancel a delayed show still waiting to run.
     */
    private val showRunnable = Runnable { show() }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        private var lastState = RecyclerView.SCROLL_STATE_IDLE
        // A null slideView counts as not blocking, because both null-safe comparisons are then
        // false.
        private fun isSlideViewBlocking(): Boolean {
            val contentBlocking = slideView?.visibility == View.GONE
            return contentBlocking || slideView?.isWatchAgain == false
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // The previous state is saved before the early returns, so lastState follows every
            // change even while sliding is suppressed.
            val currentState = lastState
            lastState = newState
            if (mode == MODE_WATCH_AGAIN && dismissed) {
                return
            }
            if (mode == MODE_SLIDE_END_CORNER && isSlideViewBlocking()) {
                return
            }

            when (newState) {
                // Every settle to idle posts a new delayed show, and only hide() cancels it.
                RecyclerView.SCROLL_STATE_IDLE -> ThreadUtils.runOnUiThreadDelay(showRunnable, 700)
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    // Only an IDLE-to-DRAGGING change hides the view; a drag that begins while a
                    // fling is still settling does nothing. SETTLING itself is not handled.
                    if (currentState != RecyclerView.SCROLL_STATE_IDLE) return
                    hide()
                }
            }
        }
    }

    /**
     * When ContinuePlayView calls its hide listeners in corner mode while the list is still
     * moving, the container is also slid out.
     */
    private val autoHideListener = ContinuePlayView.HideListener {
        if (mode == MODE_SLIDE_END_CORNER && feedView.recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            hide()
        }
    }

    override fun onBind() {
        super.onBind()
        // The card stays hidden until bindTubeInfo has data for it.
        watchAgainLayout?.visibility = View.GONE
        dismissed = false
        animTarget = ANIM_STATE_SHOWN
        // Only the pendant modes create a pendant. Watch-again mode uses the card found in
        // initViews, and other mode values create neither.
        if (mode == MODE_SHOW_END || mode == MODE_SLIDE_END_CORNER || mode == MODE_SLIDE_END_MIDDLE) {
            popupContainer =
                RecFeedPendantView(context, mode).also { container ->
                    container.parent?.let { (it as? ViewGroup)?.removeView(container) }
                    rootView.let { recyclerView ->
                        (recyclerView as? ViewGroup)?.addView(container)
                    }
                    slideView = container.childView as? ContinuePlayView
                }
        }
        // Both listeners are added on every bind and removed in onUnbind, so binds are expected to
        // pair with unbinds.
        feedView.recyclerView.addOnScrollListener(scrollListener)
        slideView?.addHideListener(autoHideListener)
        EventBus.getDefault().register(this)
    }

    override fun initViews() {
        super.initViews()
        mode = SdkConfigManager.getIntConfig(ConfigList.latestWatchPoupopExp)
        // Nullable casts let a missing id leave the field null; every later use is null-safe.
        watchAgainLayout = findViewById(FeedResIds.last_watch_layout) as RelativeLayout?
        titleView = findViewById(FeedResIds.last_watch_title) as TextView?
        coverView = findViewById(FeedResIds.last_watch_cover) as ImageView?
        subtitleView = findViewById(FeedResIds.last_watch_subtitle) as TextView?
        closeView = findViewById(FeedResIds.last_watch_close) as ImageView?
        badgeView = findViewById(FeedResIds.last_watch_badge) as TextView?
    }


    override fun onUnbind() {
        super.onUnbind()
        feedView.recyclerView.removeOnScrollListener(scrollListener)
        slideView?.removeHideListener(autoHideListener)
        popupContainer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Returns null for modes without a slide or when the target view is missing, and runAnimator
     * then does nothing. Example for corner mode: screen 1080px, 11dp = 33px, container width
     * 300px on the right side. That gives posInX = 747 and posOutX = 1080, so a show animates from
     * 1080 to 747. On the left side the values are 33 and -300.
     */
    private fun createSlideAnimator(target: Int): ObjectAnimator? {
        return when {
            mode == MODE_SLIDE_END_CORNER -> {
                popupContainer?.let { container ->
                    val paddingX = ViewUtils2.dip2px(container.context, 11f)
                    val screenWidth = ScreenUtils.getScreenWidth(container.context)
                    val posInX =
                        (if (container.isLeftSide()) paddingX else screenWidth - paddingX - container.width)
                            .toFloat()
                    val posOutX =
                        (if (container.isLeftSide()) -container.width else screenWidth).toFloat()
                    val startX = if (target == ANIM_SHOW) posOutX else posInX
                    val endX = if (target == ANIM_SHOW) posInX else posOutX
                    ObjectAnimator.ofFloat(container, View.TRANSLATION_X, startX, endX)
                }
            }

            mode == MODE_WATCH_AGAIN -> {
                watchAgainLayout?.let { layout ->
                    val posIn = 0f
                    // The card slides down by its own height to go out; 0 is its resting position.
                    val posOut = layout.height.toFloat()
                    val startY = if (target == ANIM_SHOW) posOut else posIn
                    val endY = if (target == ANIM_SHOW) posIn else posOut
                    ObjectAnimator.ofFloat(watchAgainLayout, View.TRANSLATION_Y, startY, endY)
                }
            }

            else -> null
        }
    }

    /**
     * Sets a 400ms duration, the curve and a state listener on the animator. It then starts it,
     * queues it or drops it by comparing the request with animTarget. The animator is returned
     * whether or not it was started.
     */
    private fun runAnimator(
        r: ObjectAnimator?,
        target: Int,
    ): ObjectAnimator? {
        r?.let { animator ->
            animator.duration = 400L
            val v = PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f)
            animator.interpolator = v
            animator.addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // On end the running value becomes a settled state, e.g. ANIM_HIDE becomes
                        // ANIM_STATE_HIDDEN.
                        animTarget =
                            if (target == ANIM_SHOW) {
                                ANIM_STATE_SHOWN
                            } else {
                                ANIM_STATE_HIDDEN
                            }
                        // Runs the queued opposite slide. For example, a hide requested during a
                        // show starts once the show finishes.
                        pendingAnimator?.start()
                        pendingAnimator = null
                    }

                    override fun onAnimationStart(
                        animation: Animator?,
                        isReverse: Boolean,
                    ) {
                        // Marks the running direction so later requests can tell that an animation
                        // is in progress.
                        animTarget = target
                    }
                },
            )

            val toExecuteTarget =
                if (target == ANIM_SHOW) {
                    ANIM_HIDE
                } else {
                    ANIM_SHOW
                }
            // Start right away when idle in the opposite state; queue it behind an opposite running animation.
            if (animTarget == ANIM_STATE_SHOWN && target == ANIM_HIDE ||
                animTarget == ANIM_STATE_HIDDEN && target == ANIM_SHOW
            ) {
                animator.start()
            } else if (animTarget == toExecuteTarget) {
                pendingAnimator = animator
            } else if (animTarget == target) {
                pendingAnimator = null
            }
        }
        return r
    }

    private fun openSlideHome(item: TubeInfo) {
        ComponentManager.getComponent(DetailPanelApi::class.java)?.openDetailPage(
            activity,
            SlideHomeParam
                .obtain()
                .setClickSource(ClickSource.REC_LAST_VIEW)
                .setLoadMorePositionLimit(item)
                .setExcitingClipsList(item.excitingClipsList)
                .setFirstShowEpisodeNum(item.watchEpisodeNum)
                .setTubeId(item.tubeId),
        )
    }

    private fun hide() {
        // Cancels the pending show first, so a show posted by an earlier idle state cannot run
        // after this hide.
        ThreadUtils.removeUiThreadCallbacks(showRunnable)
        runAnimator(createSlideAnimator(ANIM_HIDE), ANIM_HIDE)
    }

    private fun show() {
        runAnimator(createSlideAnimator(ANIM_SHOW), ANIM_SHOW)
    }

    private fun bindTubeInfo(
        item: TubeInfo,
        fromDemote: Boolean,
    ) {
        // Returns without changing the card's visibility when the name or cover is missing.
        if (TextUtils.isEmpty(item.name) || TextUtils.isEmpty(item.coverUrl)) return
        titleView?.text = item.name

        // Subtitle: "最近观看·看到第56集"
        val sb = StringBuilder()
        // Values outside 0 to 3 append no prefix, so the subtitle then starts with the separator.
        // In modes 1 and 2 the demote flag picks the first prefix.
        when (SdkConfigManager.getIntConfig(ConfigList.continuedWatchTubeExp)) {
            0 -> sb.append("最近观看")
            1 -> if (fromDemote) sb.append("最近观看") else sb.append("最近在追")

            2 -> if (fromDemote) sb.append("最近观看") else sb.append("昨日观看最久")
            3 -> sb.append("最近观看")
        }
        sb.append("·")
        // Exciting-clip episodes get fixed text in place of the episode number.
        if (TubeEpisodeHelper.isExcitingClipEpisode(item.watchEpisodeNum, item)) {
            sb.append("观看至精彩片段")
        } else {
            sb.append("看到第").append(item.watchEpisodeNum).append("集")
        }
        subtitleView?.text = sb.toString()

        coverView?.let {
            Glide
                .with(context)
                .load(item.coverUrl)
                .apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            ViewUtils2.dip2px(context, 5.89f),
                        ),
                    ),
                ).into(it)
        }

        // The listeners capture this item and are set again on each bind. A tap also opens the
        // detail page; both the tap and the close button mark the card dismissed and hide it.
        watchAgainLayout?.setOnClickListener {
            openSlideHome(item)
            dismissed = true
            watchAgainLayout?.visibility = View.GONE
        }
        closeView?.setOnClickListener {
            dismissed = true
            watchAgainLayout?.visibility = View.GONE
        }
        // The card is made visible only after title, subtitle, cover and listeners are set.
        watchAgainLayout?.visibility = View.VISIBLE
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowLastWatchEvent) {
        val tubeInfo = event.tubeInfo
        // Returns before removing the sticky event, so it stays available to a later subscriber,
        // and stays registered for a later event.
        if (AppConfig.Companion.getInstance().isFirstPositionOnly() && event.position != 0) {
            return
        }
        // Unregisters once the event is accepted, so it is handled at most once per bind.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().removeStickyEvent(event)
        // Watch-again mode fills the in-feed card; the other modes fill the pendant, which exists
        // only for modes 0, 1 and 3.
        if (mode == MODE_WATCH_AGAIN) {
            bindTubeInfo(tubeInfo, event.isDemote)
        } else {
            // Places the pendant 129dp above the root view's bottom before it is shown.
            popupContainer?.y = rootView.height.toFloat() - ViewUtils2.dip2px(getContext(), 129f).toFloat()
            slideView?.let { view ->
                view.show(tubeInfo)
                view.setWatchAgainClickListener { info -> openSlideHome(info) }
            }
        }
    }

    /**
     * Mode values match those read from latestWatchPoupopExp. The two settled states and the two
     * running directions are distinct numbers, so animTarget can hold any of the four.
     */
    companion object {
        private const val MODE_SHOW_END = 0
        private const val MODE_SLIDE_END_CORNER = 1
        private const val MODE_WATCH_AGAIN = 2
        private const val MODE_SLIDE_END_MIDDLE = 3

        // animTarget holds a settled state (shown / hidden) or the running animation (ANIM_SHOW / ANIM_HIDE)
        private const val ANIM_STATE_SHOWN = 0
        private const val ANIM_STATE_HIDDEN = 1
        private const val ANIM_SHOW = 2
        private const val ANIM_HIDE = 3
    }
}
