/*
 * Shows, hides or dims the overlay views of one slide detail page to follow a clear-screen state:
 * OPEN hides overlays, CLOSE restores them, and any other value dims them. onBind collects the
 * views into three sets, viewsToToggle, oppositeViews and fadedViews, then applies the
 * ClearScreenController's current model without animation. Playback callbacks and page select or
 * unselect only call the controller. The two EventBus handlers call applyClearScreenMode on this
 * page directly. Registrations made in onBind (EventBus, play listener, page listener) are removed
 * in onUnbind under the same conditions.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.core.listener.PageListener
import com.kwai.theater.component.base.core.video.VideoPlayListener
import com.kwai.theater.component.base.utils.SafeClickListener
import com.kwai.theater.component.model.event.SpeedClearScreenEvent
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.helper.DetailPlayableHelper
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.component.slide.detail.detail.video.VideoPlayModule
import com.kwai.theater.component.slide.detail.home.HomePageHelper
import com.kwai.theater.component.slide.detail.home.constant.ClearScreenController
import com.kwai.theater.framework.config.config.AppConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SlidePhotoPresenter : DetailPresenter() {

    companion object {
        /**
         * Length in milliseconds of both the toggle animation and the fade animation.
         */
        private const val ANIMATION_DURATION = 200L
    }

    // 如果是正常清屏模式，分集，剧集详情页使用沉浸式Top区域；默认使用老的top区域
    private val TOP_AREA_ENABLED = AppConfig.getInstance().isTopAreaEnabled

    /**
     * True only when the config clear-screen mode is 1. It is read once when the presenter is
     * created, so later config changes do not affect it; the checks for mode 3 read the config
     * again each time.
     */
    private val SINGLE_CLEAR_SCREEN_MODE = AppConfig.getInstance().clearScreenMode == 1

    // 可以直接隐藏和展示的控件, 或者可以直接显示隐藏UI容器
    private val viewsToToggle = mutableSetOf<View>()
    // 需要设置反向动画展示或隐藏的控件
    private val oppositeViews = mutableSetOf<View>()
    // 透明度是在0.x
    private val fadedViews = mutableSetOf<View>()

    /**
     * Set true on page select and false on unselect. onVideoClearScreenEvent passes it as the
     * animate flag, so a page that is not selected changes its views at once instead of animating.
     */
    private var isPlaying: Boolean = false

    private lateinit var homePageHelper: HomePageHelper

    private lateinit var detailPlayModule: VideoPlayModule

    /**
     * Every listener and event handler below calls this controller, so it must be assigned in
     * onBind before addPlayListener and the page listener are registered.
     */
    private lateinit var slideClearPlayMode: ClearScreenController

    private lateinit var topLeftArea: ViewGroup

    private lateinit var topRightArea: ViewGroup

    private lateinit var closeClearScreenImg: ImageView

    override fun onBind() {
        super.onBind()
        // Must run first: it assigns topLeftArea, topRightArea and closeClearScreenImg, which the
        // next block reads.
        initViews()
        EventBus.getDefault().register(this)
        // Only episode and preview pages with the top area enabled hide both top areas with the
        // overlays. Outside single mode, the close button becomes an opposite view, so it appears
        // when the overlays are hidden.
        if (TOP_AREA_ENABLED && isEpisodeOrPreviewSlide) {
            viewsToToggle.add(topLeftArea)
            viewsToToggle.add(topRightArea)
            if (!SINGLE_CLEAR_SCREEN_MODE) {
                oppositeViews.add(closeClearScreenImg)
            }
        }

        // The episode clear-screen view sits in both sets, so it is hidden on OPEN and dimmed in
        // the other state.
        if ("EPISODE_SLIDE" == model.slidePageType) {
            viewsToToggle.add(findView(SlideDetailResourceIds.episodeClearScreenView))
            fadedViews.add(findView(SlideDetailResourceIds.episodeClearScreenView))
        }
        // Runs before the first apply so the playable view's membership is already right when
        // visibility is set below.
        refreshRecViews()
        homePageHelper = model.homeModel
        slideClearPlayMode = homePageHelper.slideClearPlayMode
        // Applies the stored model instantly. playStateInited is false, so oppositeViews are set
        // too; for example CLOSE makes toggled views alpha 1 and VISIBLE, and the close button
        // alpha 0 and GONE.
        applyClearScreenMode(slideClearPlayMode.clearScreenModel, false, false)
        detailPlayModule = model.videoPlayer
        // The same condition guards removal in onUnbind, so the listener is added and removed as a
        // pair.
        if (needsPlayListener) {
            detailPlayModule.addPlayListener(videoPlayListener)
        }
        model.pageListeners.add(playStateListener)
        // The button only asks the controller for CLOSE; this presenter does not change any views
        // here.
        closeClearScreenImg.setOnClickListener(SafeClickListener {
            slideClearPlayMode.updateScreenModel(ClearScreenModel.CLOSE)
        })
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
        if (needsPlayListener) {
            detailPlayModule.removePlayListener(videoPlayListener)
        }
        model.pageListeners.remove(playStateListener)
    }

    /**
     * Forwards playback to the controller: error, pause and complete call startTimerIfNeeded;
     * start and restart call restartClearScreen; resume calls resumeClearScreen.
     */
    private val videoPlayListener = object : VideoPlayListener() {

        override fun onVideoPlayError(what: Int, extra: Int) {
            super.onVideoPlayError(what, extra)
            slideClearPlayMode.startTimerIfNeeded()
        }

        override fun onVideoPlayStart() {
            super.onVideoPlayStart()
            slideClearPlayMode.restartClearScreen()
        }

        override fun onVideoPlayResume() {
            super.onVideoPlayResume()
            slideClearPlayMode.resumeClearScreen()
        }

        override fun onVideoPlayPause() {
            super.onVideoPlayPause()
            slideClearPlayMode.startTimerIfNeeded()
        }

        override fun onVideoPlayComplete() {
            super.onVideoPlayComplete()
            slideClearPlayMode.startTimerIfNeeded()
        }

        override fun onVideoPlayRestart() {
            super.onVideoPlayRestart()
            slideClearPlayMode.restartClearScreen()
        }

        override fun onVideoPlayProgress(currentPosition: Long, duration: Long) {
            super.onVideoPlayProgress(currentPosition, duration)
            // Once the model is OPEN the thresholds are no longer checked on each progress tick.
            if (slideClearPlayMode.clearScreenModel != ClearScreenModel.OPEN) {
                slideClearPlayMode.openIfReached()
                slideClearPlayMode.translucentIfReached()
            }
        }
    }

    /**
     * Only REC_SLIDE pages get here. The playable view is toggled only while the item is playable.
     * Removing it otherwise keeps a CLOSE from showing it. A Set makes repeated binds add it just
     * once.
     */
    private fun refreshRecViews() {
        if ("REC_SLIDE" == model.slidePageType) {
            // 准备和刷新下播放数据
            DetailInfoHelper.prepareRecInfo(model.detailInfo)
            DetailInfoHelper.refreshRecInfo(model.detailInfo)

            val playableView: View = findView(SlideDetailResourceIds.recPlayableView)
            if (DetailPlayableHelper.isPlayable(model.detailInfo)) {
                viewsToToggle.add(playableView)
            } else {
                viewsToToggle.remove(playableView)
            }
        }
    }

    /**
     * OPEN maps to hide = true, CLOSE to hide = false, and every other model dims fadedViews.
     * playStateInited set to true leaves oppositeViews untouched; null and false act the same.
     */
    private fun applyClearScreenMode(
        screenModel: ClearScreenModel,
        animation: Boolean,
        playStateInited: Boolean?
    ) {
        when (screenModel) {
            ClearScreenModel.OPEN -> animateViews(
                true,
                animation,
                playStateInited
            )
            ClearScreenModel.CLOSE -> animateViews(
                false,
                animation,
                playStateInited
            )

            else -> fadeOtherViews(animation)
        }
    }

    /**
     * viewsToToggle会隐藏,oppositeViews会展示出来
     */
    private fun animateViews(
        hide: Boolean,
        animate: Boolean,
        playStateInited: Boolean?
    ) {
        // On REC pages without the shared home top, the REC clear-screen view is toggled only on
        // calls with playStateInited true. It stays in the set for later calls until a call
        // without that flag removes it.
        if (model.slidePageType.equals("REC_SLIDE") && !AppConfig.getInstance().isHomeTopEnabled) {
            if (playStateInited == true) {
                viewsToToggle.add(findView(SlideDetailResourceIds.recClearScreenView))
            } else {
                viewsToToggle.remove(findView(SlideDetailResourceIds.recClearScreenView))
            }
        }
        // Instant path: alpha and visibility are set together, so no view is left VISIBLE at alpha
        // 0.
        if (!animate) {
            if (hide) {
                viewsToToggle.forEach {
                    it.alpha = 0f
                    it.visibility = View.GONE
                }
                if (playStateInited != true) {
                    oppositeViews.forEach {
                        it.alpha = 1f
                        it.visibility = View.VISIBLE
                    }
                }
            } else {
                viewsToToggle.forEach {
                    it.alpha = 1f
                    it.visibility = View.VISIBLE
                }
                if (playStateInited != true) {
                    oppositeViews.forEach {
                        it.alpha = 0f
                        it.visibility = View.GONE
                    }
                }
            }
            return
        }

        // Each animator starts from the view's current alpha, so a change that interrupts a
        // half-finished fade carries on from where it is instead of jumping.
        val animatorSet = AnimatorSet()
        viewsToToggle.forEach {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    it,
                    View.ALPHA,
                    it.alpha,
                    if (hide) 0f else 1f
                )
            )
        }
        if (playStateInited != true) {
            oppositeViews.forEach {
                animatorSet.playTogether(
                    ObjectAnimator.ofFloat(
                        it,
                        View.ALPHA,
                        it.alpha,
                        if (hide) 1f else 0f
                    )
                )
            }
        }
        animatorSet.duration = ANIMATION_DURATION.toLong()

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Toggled views must be VISIBLE for a fade-in to be seen. Opposite views stay GONE for
            // the whole animation. For example, with hide = true the overlays fade from 1 to 0
            // over 200 ms, and the close button appears at full alpha only when the animation
            // ends.
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // 开启动画的时候是要显示的
                viewsToToggle.forEach {
                    it.visibility = View.VISIBLE
                }
                if (playStateInited != true) {
                    oppositeViews.forEach {
                        it.visibility = View.GONE
                    }
                }
            }

            // Settles visibility to match the final alpha: GONE for views faded to 0, VISIBLE for
            // views shown.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                viewsToToggle.forEach {
                    if (hide) {
                        it.visibility = View.GONE
                    } else {
                        it.visibility = View.VISIBLE
                    }
                }
                if (playStateInited != true) {
                    oppositeViews.forEach {
                        if (hide) {
                            it.visibility = View.VISIBLE
                        } else {
                            it.visibility = View.GONE
                        }
                    }
                }
            }
        })
        animatorSet.start()
    }

    /**
     * 用于关闭清屏模式的全透明，除了播放器之外的视图变为0.3的alpha
     */
    private fun fadeOtherViews(animate: Boolean) {
        // Only alpha changes, to 0.3; visibility does not. A view left GONE by an earlier OPEN
        // stays GONE, and clearScreenHideView, which is not in fadedViews, keeps whatever state it
        // had.
        if (!animate) {
            fadedViews.forEach {
                it.alpha = 0.3f
            }
            return
        }

        val animatorSet = AnimatorSet()
        fadedViews.forEach {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(
                    it,
                    View.ALPHA,
                    it.alpha,
                    0.3f
                )
            )
        }
        animatorSet.duration = ANIMATION_DURATION.toLong()
        animatorSet.start()
    }

    private fun initViews() {
        // The first three views are both toggled and dimmed; clearScreenHideView is only toggled,
        // so it keeps its state when the screen is dimmed.
        viewsToToggle.add(findView(SlideDetailResourceIds.clearScreenFadeView))
        viewsToToggle.add(findView(SlideDetailResourceIds.clearScreenFadeContainer))
        viewsToToggle.add(findView(SlideDetailResourceIds.clearScreenFadeLayout))
        viewsToToggle.add(findView(SlideDetailResourceIds.clearScreenHideView))

        fadedViews.add(findView(SlideDetailResourceIds.clearScreenFadeView))
        fadedViews.add(findView(SlideDetailResourceIds.clearScreenFadeContainer))
        fadedViews.add(findView(SlideDetailResourceIds.clearScreenFadeLayout))

        // 顶部区域取首页公共容器或当前页面自带的容器
        val topContainer: View = if (AppConfig.getInstance().isHomeTopEnabled) {
            model.homeModel.topContainer
        } else {
            findView(SlideDetailResourceIds.topContainer)
        }
        // These ids are looked up inside the chosen top container, which may be the home page's
        // shared container rather than this page's.
        topLeftArea = topContainer.findViewById(SlideDetailResourceIds.topLeftContainer)
        topRightArea = topContainer.findViewById(SlideDetailResourceIds.speedNewContainer)
        closeClearScreenImg = topContainer.findViewById(SlideDetailResourceIds.closeClearScreen)
        // Starts hidden. It is shown later by animateViews as an opposite view, or by the speed
        // event handler.
        closeClearScreenImg.visibility = View.GONE

        // In mode 3, every view inside the dimmed views gets a touch-down listener that asks for
        // CLOSE.
        if (AppConfig.getInstance().clearScreenMode == 3) {
            fadedViews.forEach {
                setTouchListenersRecursive(it)
            }
        }
    }

    private val isEpisodeOrPreviewSlide: Boolean
        get() {
            return model.slidePageType.equals("EPISODE_SLIDE") ||
                    model.slidePageType.equals("PREVIEW_SLIDE")
        }

    private val needsPlayListener: Boolean
        get() {
            // True for episode or preview pages when the mode is 1 or 3; these are the only pages
            // that forward playback to the controller.
            return (SINGLE_CLEAR_SCREEN_MODE ||
                    AppConfig.getInstance().clearScreenMode == 3) &&
                    isEpisodeOrPreviewSlide
        }

    private val playStateListener: PageListener = object : BaseSlideListener() {

        override fun onPageSelect() {
            super.onPageSelect()
            isPlaying = true
            // The last REC item leaves the clear-screen model as it is when selected, though
            // isPlaying is still set.
            if (DetailInfoHelper.isLastRecItem(model.detailInfo)) {
                return
            }
            val clearScreenMode = AppConfig.getInstance().clearScreenMode
            // Mode 1 always applies CLOSE on select. Mode 3 applies CLOSE only if the page was
            // left TRANSLUCENT, so a page in OPEN stays in OPEN.
            if (clearScreenMode == 1) {
                slideClearPlayMode.applyScreenModel(ClearScreenModel.CLOSE, false, true)
            }
            if (clearScreenMode == 3) {
                if (slideClearPlayMode.clearScreenModel == ClearScreenModel.TRANSLUCENT) {
                    slideClearPlayMode.applyScreenModel(ClearScreenModel.CLOSE, false, true)
                }
            }
        }

        override fun onPageUnselect() {
            super.onPageUnselect()
            isPlaying = false
            // Only mode 1 calls startTimerIfNeeded when the page loses selection.
            if (AppConfig.getInstance().clearScreenMode == 1) {
                slideClearPlayMode.startTimerIfNeeded()
            }
        }
    }

    // 按下时切回关闭清屏状态
    @SuppressLint("ClickableViewAccessibility")
    fun setTouchListenersRecursive(view: View?) {
        // For a ViewGroup, listeners go on every descendant but not on the group itself; a leaf
        // view passed in gets its own listener.
        if (view == null) return

        if (view is ViewGroup) {
            val viewGroup = view
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (child != null) {
                    child.setOnTouchListener { _, motionEvent ->
                        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                            slideClearPlayMode.updateScreenModel(ClearScreenModel.CLOSE)
                        }
                        // Returning false leaves the event unconsumed, so the child's normal
                        // clicks and scrolling still work after it requests CLOSE.
                        false
                    }
                }
                if (child is ViewGroup) {
                    setTouchListenersRecursive(child)
                }
            }
        } else {
            view.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    slideClearPlayMode.updateScreenModel(ClearScreenModel.CLOSE)
                }
                false
            }
        }
    }

    /**
     * Receives speed-up start and stop events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeedClearScreenEvent(event: SpeedClearScreenEvent) {
        // On episode and preview pages, if the model is already OPEN, only the top controls are
        // changed. Otherwise the views are switched to OPEN for the speed-up.
        if (isEpisodeOrPreviewSlide) {
            if (event.startSpeed) {
                if (slideClearPlayMode.clearScreenModel == ClearScreenModel.OPEN) {
                    if (TOP_AREA_ENABLED) {
                        if (!SINGLE_CLEAR_SCREEN_MODE) {
                            closeClearScreenImg.visibility = View.GONE
                        }
                    } else {
                        topLeftArea.visibility = View.GONE
                        topRightArea.visibility = View.GONE
                    }
                } else {
                    // playStateInited true leaves the close button alone. The controller's model
                    // is not changed here, so when speed-up ends the branch below restores CLOSE.
                    applyClearScreenMode(ClearScreenModel.OPEN, false, true)
                    if (!TOP_AREA_ENABLED) {
                        topLeftArea.visibility = View.GONE
                        topRightArea.visibility = View.GONE
                    }
                    if (slideClearPlayMode.clearScreenModel == ClearScreenModel.CLOSE) {
                        // resetTimer is called only when the controller's model is CLOSE.
                        slideClearPlayMode.resetTimer()
                    }
                }
            } else {
                if (slideClearPlayMode.clearScreenModel == ClearScreenModel.OPEN) {
                    if (TOP_AREA_ENABLED) {
                        if (!SINGLE_CLEAR_SCREEN_MODE) {
                            closeClearScreenImg.visibility = View.VISIBLE
                        }
                    } else {
                        topLeftArea.visibility = View.VISIBLE
                        topRightArea.visibility = View.VISIBLE
                    }
                } else {
                    // The views are restored instantly and the controller's model is set to CLOSE
                    // through setScreenModelSilently.
                    applyClearScreenMode(ClearScreenModel.CLOSE, false, true)
                    slideClearPlayMode.setScreenModelSilently(ClearScreenModel.CLOSE)
                    if (!TOP_AREA_ENABLED) {
                        topLeftArea.visibility = View.VISIBLE
                        topRightArea.visibility = View.VISIBLE
                    }
                    if (slideClearPlayMode.clearScreenModel == ClearScreenModel.CLOSE) {
                        slideClearPlayMode.restartClearScreen()
                    }
                }
            }
        } else {
            // All other page types simply hide overlays while speeding up and restore them
            // afterwards, with no timer calls.
            if (event.startSpeed) {
                applyClearScreenMode(ClearScreenModel.OPEN, false, true)
            } else {
                applyClearScreenMode(ClearScreenModel.CLOSE, false, true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClearScreenEvent(event: VideoClearScreenEvent) {
        // REC and drama-list pages ignore the event unless handleRecSlide is true. Other pages
        // always apply it.
        if (model.slidePageType.equals("REC_SLIDE") ||
            model.slidePageType.equals("DRAMA_LIST_SLIDE")
        ) {
            if (event.handleRecSlide != true) {
                return
            }
        }
        // handleRecSlide becomes playStateInited, so a true value leaves oppositeViews unchanged
        // and, on REC pages, adds the REC clear-screen view to the toggled views.
        applyClearScreenMode(event.clearScreenModel, isPlaying, event.handleRecSlide)
    }
}
