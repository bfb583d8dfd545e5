/*
 * Drives the playback-speed control on a detail page: a speed button opens a sliding list of six
 * speeds (0.75X to 3.0X), applies the chosen speed to the model's video player and stores it per
 * tube through PlaySpeedManager. A page listener added in onBind runs the setup on each play
 * start: it rebinds views, restores the stored speed, refreshes label and colors, shows a one-time
 * guide bubble and logs a show event. On pause it tears down animators and the event-bus
 * subscription. Opening and closing the list are paired alpha and translation animations held in
 * speedListAnimatorSet, with a three-second auto-close task.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.speed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kwai.theater.component.base.core.listener.PageListener
import com.kwai.theater.component.base.core.listener.BaseSlideListener
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.DetailColors
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.component.slide.detail.detail.DetailPresenter
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event.SettingPanelSpeedEvent
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeUnlockEvent
import com.kwai.theater.component.slide.detail.home.constant.ClearScreenController
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.AppUtils
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2
import com.kwai.theater.widget.BubbleView
import com.kwai.theater.widget.EmptyClickListener
import org.greenrobot.eventbus.EventBus as EventDispatcher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the single click listener for the speed button, the backdrop and every speed option;
 * onClick tells them apart by view identity.
 */
class SpeedPresenter : DetailPresenter(), View.OnClickListener {

    private lateinit var slideClearPlayMode: ClearScreenController
    private lateinit var adTemplate: DetailInfo
    private lateinit var tubeInfo: TubeInfo
    private lateinit var speedTextView: TextView
    private lateinit var speedContainer: ViewGroup
    private lateinit var speedBackground: View
    private lateinit var speedIconContainer: LinearLayout
    private lateinit var speedGuide: BubbleView
    private lateinit var speedList: View
    private lateinit var speed75Tip: TextView
    private lateinit var speed100Tip: TextView
    private lateinit var speed125Tip: TextView
    private lateinit var speed150Tip: TextView
    private lateinit var speed200Tip: TextView
    private lateinit var speed300Tip: TextView
    private lateinit var speedNewIcon: ImageView
    private lateinit var moreIcon: ImageView
    /**
     * Speed last applied or chosen; starts at 0 and is only reassigned from PlaySpeedManager, a
     * click or a settings event, so it keeps its old value on a play start where isNoSpeed forces
     * the player to 1.
     */
    private var currentSpeed = 0f
    /**
     * Only looked up when clearScreenMode is 2 or 3; every use null-checks it, and the show and
     * hide animations add it to their sets only when present.
     */
    private var extraIcon: View? = null
    /**
     * Horizontal distance in pixels that the list and its options slide between and 0; set once in
     * onCreate.
     */
    private var speedListOffset = 0
    /**
     * True from play start until pause; the unlock handler does nothing while it is false.
     */
    private var isShown = false

    /**
     * Fade-in/fade-out of the guide bubble, kept so a pause can cancel it.
     */
    private var guideAnimatorSet: AnimatorSet? = null
    /**
     * Holds whichever open or close animation started last, so only that one is cancelled on
     * pause.
     */
    private var speedListAnimatorSet: AnimatorSet? = null


    /**
     * Resolves views first, caches the clear-screen controller, the detail info and its tube, then
     * subscribes to page playback callbacks until onUnbind removes the same listener.
     */
    override fun onBind() {
        super.onBind()
        initViews()
        slideClearPlayMode = model.homeModel.clearScreenController
        adTemplate = model.detailInfo
        tubeInfo = model.detailInfo.tubeInfo
        model.pageListeners.add(playerListener)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // 74dp converted to pixels; both the open and the close animations translate between this
        // offset and 0.
        val dp2px = ViewUtils2.dp2px(context, 74f)
        speedListOffset = dp2px
    }

    override fun onUnbind() {
        super.onUnbind()
        model.pageListeners.remove(playerListener)
    }

    private val playerListener: PageListener = object : BaseSlideListener() {
        override fun onPlayStart() {
            super.onPlayStart()
            // Re-finds views, resets them and registers for events on every start; onPlayPause
            // unregisters, so the two calls stay paired.
            bindSpeedViews()
            isShown = true
            // REC_SLIDE pages always hide the button; other pages hide it only when the detail has
            // no speed option.
            if ("REC_SLIDE" == model.homeModel.pageType) {
                speedContainer.visibility = View.GONE
            } else {
                if (DetailInfoHelper.isNoSpeed(adTemplate)) {
                    speedContainer.visibility = View.GONE
                } else {
                    speedContainer.visibility = View.VISIBLE
                }
            }
            // Playback speed is set even when the button is hidden: no-speed details run at 1,
            // others at the speed stored for this detail.
            if (DetailInfoHelper.isNoSpeed(adTemplate)) {
                model.videoPlayer?.setPlaySpeed(1f)
            } else {
                currentSpeed = PlaySpeedManager.getInstance().getAdSpeed(adTemplate)
                model.videoPlayer?.setPlaySpeed(currentSpeed)
            }
            // isSpeedChanged is shared by all instances; until some option has been chosen, a 1.0
            // speed is labeled with the placeholder instead of 1.0X.
            if (isSpeedChanged) {
                updateSpeedText(currentSpeed)
            } else {
                updateSpeedText(currentSpeed, false)
            }
            updateSpeedColors()
            showSpeedGuide(speedGuide)
            // Leaves the closed state: button and icons fully visible, list invisible but still
            // laid out.
            resetSpeedViews()
            // Logs the speed now in effect, or the previous currentSpeed when the no-speed branch
            // skipped the lookup.
            reportSpeedShow(currentSpeed)
        }

        override fun onPlayPause() {
            super.onPlayPause()
            isShown = false
            // An open list is closed at once through the same task the timer would run, and the
            // pending timer is dropped so it does not fire after pause.
            if (speedList.getVisibility() == View.VISIBLE) {
                hideSpeedTask.run()
                ThreadUtils.removeCallbacks(hideSpeedTask)
            }
            // Cancels the last list animation and the guide animation and unregisters from the
            // event bus.
            releaseAnimators()
        }
    }

    fun showMoreIcon() {
        moreIcon.setVisibility(View.VISIBLE)
    }

    /**
     * Called on each play start; the final register call is undone by releaseAnimators on pause.
     */
    fun bindSpeedViews() {
        initViews()
        resetSpeedViews()
        speedBackground.setOnClickListener(this)
        speedIconContainer.setOnClickListener(this)
        // Each option's touch area is widened by 10dp through ViewUtils2.
        val dp2px = ViewUtils2.dp2px(context, 10f)
        ViewUtils2.expandTouchAreaPost(speed75Tip, dp2px)
        ViewUtils2.expandTouchAreaPost(speed100Tip, dp2px)
        ViewUtils2.expandTouchAreaPost(speed125Tip, dp2px)
        ViewUtils2.expandTouchAreaPost(speed150Tip, dp2px)
        ViewUtils2.expandTouchAreaPost(speed200Tip, dp2px)
        ViewUtils2.expandTouchAreaPost(speed300Tip, dp2px)
        speedList.setOnClickListener(EmptyClickListener())
        speed75Tip.setOnClickListener(this)
        speed125Tip.setOnClickListener(this)
        speed100Tip.setOnClickListener(this)
        speed150Tip.setOnClickListener(this)
        speed200Tip.setOnClickListener(this)
        speed300Tip.setOnClickListener(this)
        updateSpeedColors()
        EventDispatcher.getDefault().register(this)
    }

    /**
     * Called on pause; cancels whichever animation sets exist, then unregisters from events.
     */
    fun releaseAnimators() {
        if (speedListAnimatorSet != null) {
            speedListAnimatorSet!!.cancel()
        }
        if (guideAnimatorSet != null) {
            guideAnimatorSet!!.cancel()
        }
        EventDispatcher.getDefault().unregister(this)
    }

    /**
     * Color for the chosen speed inside the toast: white in dark theme, #FF7600 otherwise.
     */
    val speedTextColor: Int
        get() = Color.parseColor(if (ThemeUtils.isDarkTheme()) "#FFFFFF" else "#FF7600")

    override fun onClick(v: View) {
        if (v === speedIconContainer) {
            // A locked speed makes the button inert: no report and no list.
            if (DetailInfoHelper.isSpeedLocked(adTemplate)) {
                return
            }
            reportSpeedButtonClick(currentSpeed)
            showSpeedPanel()
            speedBackground.setVisibility(View.VISIBLE)
        } else if (v == speedBackground) {
            hideSpeedPanel()
        } else {
            // Set before the choice is known, so picking 1.0X also makes later 1.0 labels read
            // 1.0X.
            isSpeedChanged = true
            // Defaults to 1.0; the final else branch covers speed100Tip and any other view routed
            // here.
            var speed = 1.0f
            val spannableString: SpannableString
            // Each option yields its speed and a span colored across the whole label; "0.75X" has
            // five characters, so its span covers 0..5.
            if (v === speed75Tip) {
                speed = 0.75f
                spannableString = SpannableString("0.75X")
                spannableString.setSpan(
                    ForegroundColorSpan(speedTextColor),
                    0,
                    5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (v === speed150Tip) {
                speed = 1.5f
                spannableString = SpannableString("1.5X")
                spannableString.setSpan(
                    ForegroundColorSpan(speedTextColor),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (v === speed200Tip) {
                speed = 2.0f
                spannableString = SpannableString("2.0X")
                spannableString.setSpan(
                    ForegroundColorSpan(speedTextColor),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (v === speed300Tip) {
                speed = 3.0f
                spannableString = SpannableString("3.0X")
                spannableString.setSpan(
                    ForegroundColorSpan(speedTextColor),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else if (v === speed125Tip) {
                speed = 1.25f
                spannableString = SpannableString("1.25X")
                spannableString.setSpan(
                    ForegroundColorSpan(speedTextColor),
                    0,
                    5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableString = SpannableString("1.0X")
                spannableString.setSpan(
                    ForegroundColorSpan(speedTextColor),
                    0,
                    4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Label update, list close and the choice log happen on every pick, with the old speed
            // logged first, even when the same speed is picked again.
            updateSpeedText(speed)
            hideSpeedPanel()
            reportSpeedChoose(currentSpeed, speed)
            // Only a real change stores the speed for this tube, updates the player, shows the
            // toast and posts a danmaku rescale event; picking 1.5 while already at 1.5 skips all
            // four.
            if (speed != currentSpeed) {
                currentSpeed = speed
                PlaySpeedManager.getInstance().setAdSpeed(tubeInfo.tubeId, speed)
                if (model.videoPlayer != null) {
                    model.videoPlayer!!.setPlaySpeed(speed)
                }
                // Toast reads "倍速已切换至 " followed by the colored label.
                val toast = SpannableStringBuilder("倍速已切换至 ")
                toast.append(spannableString)
                ToastUtils.show(toast)
                EventDispatcher.getDefault().post(DanmakuSpeedScaleEvent(speed))
            }
        }
    }

    /**
     * Runs on the main thread and is ignored unless playing; re-reads the lock and no-speed checks
     * on the detail, then reapplies colors, player speed and label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeUnlockEvent) {
        if (isShown) {
            updateSpeedColors()
            if (DetailInfoHelper.isNoSpeed(adTemplate)) {
                if (model.videoPlayer != null) {
                    model.videoPlayer!!.setPlaySpeed(1.0f)
                }
            } else {
                currentSpeed = PlaySpeedManager.getInstance().getAdSpeed(adTemplate)
                if (model.videoPlayer != null) {
                    model.videoPlayer!!.setPlaySpeed(currentSpeed)
                }
            }
            if (isSpeedChanged) {
                updateSpeedText(currentSpeed)
            } else {
                updateSpeedText(currentSpeed, false)
            }
        }
    }

    /**
     * Mirrors a speed picked elsewhere into currentSpeed and the label only; it neither sets the
     * player nor stores the speed, and with the default thread mode it runs on the posting thread.
     */
    @Subscribe
    fun onEvent(event: SettingPanelSpeedEvent) {
        currentSpeed = event.speed
        updateSpeedText(event.speed)
    }

    /**
     * Auto-close task: showSpeedPanel posts it for 3000ms, and hideSpeedPanel removes it first so
     * a manual close leaves no pending run.
     */
    private val hideSpeedTask: TaskRunnable = object : TaskRunnable() {
        override fun doTask() {
            hideSpeedPanel()
        }
    }

    fun hideSpeedPanel() {
        ThreadUtils.removeCallbacks(hideSpeedTask)
        // Modes 1 and 3 pair with showSpeedPanel, which calls startTimerIfNeeded on open; closing
        // calls resumeClearScreen.
        val mode = AppConfig.holder.get().clearScreenMode()
        if (mode == 1 || mode == 3) {
            slideClearPlayMode.resumeClearScreen()
        }
        // Visibility is restored before the fade so the icons can animate from alpha 0 to 1.
        speedBackground.setVisibility(View.GONE)
        speedIconContainer.setVisibility(View.VISIBLE)
        moreIcon.setVisibility(View.VISIBLE)
        if (extraIcon != null) {
            extraIcon!!.setVisibility(View.VISIBLE)
        }
        // Icons fade in after a 200ms delay, so they reappear only once the 200ms slide-out of the
        // list has finished.
        val speedIconShowAnimator =
            ObjectAnimator.ofFloat(speedIconContainer, View.ALPHA, 0f, 1f).apply {
                duration = 200
                startDelay = 200
            }
        val moreIconShowAnimator = ObjectAnimator.ofFloat(moreIcon, View.ALPHA, 0f, 1f).apply {
            duration = 200
            startDelay = 200
        }
        var extraIconShowAnimator: ObjectAnimator? = null
        if (extraIcon != null) {
            extraIconShowAnimator = ObjectAnimator.ofFloat(extraIcon, View.ALPHA, 0f, 1f).apply {
                duration = 200
                startDelay = 200
            }
        }
        // The list and each option slide from 0 to speedListOffset on the same curve with no
        // delay, so the whole list moves out together.
        val speedViewDown = ObjectAnimator.ofFloat(
            speedList,
            View.TRANSLATION_X,
            0f,
            speedListOffset.toFloat()
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
        }
        val speed75Down = ObjectAnimator.ofFloat(
            speed75Tip, View.TRANSLATION_X, 0f,
            speedListOffset.toFloat()
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
        }
        val speed100Down = ObjectAnimator.ofFloat(
            speed100Tip, View.TRANSLATION_X, 0f,
            speedListOffset.toFloat()
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
        }
        val speed125Down = ObjectAnimator.ofFloat(
            speed125Tip, View.TRANSLATION_X, 0f,
            speedListOffset.toFloat()
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
        }
        val speed150Down = ObjectAnimator.ofFloat(
            speed150Tip, View.TRANSLATION_X, 0f,
            speedListOffset.toFloat()
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
        }
        val speed200Down = ObjectAnimator.ofFloat(
            speed200Tip, View.TRANSLATION_X, 0f,
            speedListOffset.toFloat()
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
        }
        val speed300Down = ObjectAnimator.ofFloat(
            speed300Tip, View.TRANSLATION_X, 0f,
            speedListOffset.toFloat()
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
        }
        // Replaces the stored set, so a later pause cancels this close animation.
        speedListAnimatorSet = AnimatorSet()
        if (extraIconShowAnimator != null) {
            speedListAnimatorSet!!.playTogether(
                speedViewDown,
                speedIconShowAnimator,
                moreIconShowAnimator,
                extraIconShowAnimator,
                speed75Down,
                speed100Down,
                speed125Down,
                speed150Down,
                speed200Down,
                speed300Down
            )

        } else
            speedListAnimatorSet!!.playTogether(
                speedViewDown,
                speedIconShowAnimator,
                moreIconShowAnimator,
                speed75Down,
                speed100Down,
                speed125Down,
                speed150Down,
                speed200Down,
                speed300Down
            )
        // The list turns GONE only at the end, so it stays visible while sliding out;
        // resetSpeedViews later sets it back to INVISIBLE.
        speedListAnimatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                speedList.setVisibility(View.GONE)
            }
        })
        speedListAnimatorSet!!.start()
    }

    /**
     * Picks the top container by a layout flag: the home model's container for the new layout,
     * otherwise this presenter's own view tree.
     */
    private fun initViews() {
        val topContainer: ViewGroup
        if (AppConfig.holder.get().isNewLayout) {
            topContainer = model.homeModel.topContainer
        } else {
            topContainer = findViewById(SlideDetailResourceIds.slide_detail_top_container)
        }
        // The icon, backdrop and container come from the top container; every other view is
        // searched inside the container.
        speedNewIcon = topContainer.findViewById(SlideDetailResourceIds.slide_detail_speed_new_icon)
        speedBackground = topContainer.findViewById(SlideDetailResourceIds.slide_detail_speed_background)
        speedContainer = topContainer.findViewById(SlideDetailResourceIds.slide_detail_speed_new_container)
        speedIconContainer = speedContainer.findViewById(SlideDetailResourceIds.slide_detail_speed_icon_container)
        speedTextView = speedContainer.findViewById(SlideDetailResourceIds.slide_detail_speed_text)
        speedGuide = speedContainer.findViewById(SlideDetailResourceIds.slide_detail_speed_icon_bubble)
        speedList = speedContainer.findViewById(SlideDetailResourceIds.slide_detail_speed_list_container)
        speed75Tip = speedContainer.findViewById(SlideDetailResourceIds.speed_75_tip)
        speed100Tip = speedContainer.findViewById(SlideDetailResourceIds.speed_100_tip)
        speed125Tip = speedContainer.findViewById(SlideDetailResourceIds.speed_125_tip)
        speed150Tip = speedContainer.findViewById(SlideDetailResourceIds.speed_150_tip)
        speed200Tip = speedContainer.findViewById(SlideDetailResourceIds.speed_200_tip)
        speed300Tip = speedContainer.findViewById(SlideDetailResourceIds.speed_300_tip)
        moreIcon = speedContainer.findViewById(SlideDetailResourceIds.slide_detail_more_icon)
        // extraIcon is looked up only for modes 2 and 3; in other modes it keeps its previous
        // value.
        val mode = AppConfig.holder.get().clearScreenMode()
        if (mode == 2 || mode == 3) {
            extraIcon = speedContainer.findViewById(SlideDetailResourceIds.slide_detail_extra_icon)
        }
        // Every lookup forces the more icon visible.
        showMoreIcon()
        val ctx = context
        // Theme-based base color for the options; updateSpeedText replaces it with selected and
        // unselected colors when it runs.
        val speedTextColor =
            ContextCompat.getColor(
                ctx,
                if (ThemeUtils.isDarkTheme()) DetailColors.speed_tip_color_dark else DetailColors.speed_tip_color_light
            )
        speed75Tip.setTextColor(speedTextColor)
        speed100Tip.setTextColor(speedTextColor)
        speed125Tip.setTextColor(speedTextColor)
        speed150Tip.setTextColor(speedTextColor)
        speed200Tip.setTextColor(speedTextColor)
        speed300Tip.setTextColor(speedTextColor)
    }

    /**
     * Logs a choice with the previous speed in the score field and the new one in the rating
     * field.
     */
    private fun reportSpeedChoose(oldSpeed: Float, newSpeed: Float) {
        val clickMetaData = ClickMetaData.obtain(adTemplate)
            .setPageName(SlideLogHelper.getPageName(adTemplate))
            .setElementName("TUBE_SPEED_CHOSE_BUTTON").setElementParams(
                ConanRequestParams.create().setDetailInfo(adTemplate).setScore(oldSpeed)
                    .setRating(newSpeed).toJsonString()
            )
        ConanReporter.reportClick(clickMetaData)
    }

    /**
     * Same element name as the show event, scored with the current speed; the metadata is built
     * from model.detailInfo, which onBind also cached as adTemplate.
     */
    private fun reportSpeedButtonClick(speed: Float) {
        val clickMetaData = ClickMetaData.obtain(model.detailInfo)
            .setPageName(SlideLogHelper.getPageName(adTemplate))
            .setElementName("TUBE_SPEED_BUTTON").setElementParams(
                ConanRequestParams.create().setDetailInfo(adTemplate).setScore(speed)
                    .toJsonString()
            )
        ConanReporter.reportClick(clickMetaData)
    }

    /**
     * Show event for the speed button, scored with the speed in effect.
     */
    private fun reportSpeedShow(speed: Float) {
        val clickMetaData = ShowMetaData.obtain(adTemplate)
            .setPageName(SlideLogHelper.getPageName(adTemplate))
            .setElementName("TUBE_SPEED_BUTTON")
            .setElementParams(
                ConanRequestParams.create().setDetailInfo(adTemplate).setScore(speed)
                    .toJsonString()
            )
        ConanReporter.reportShow(clickMetaData)
    }

    /**
     * Closed state: button and icons opaque and visible, list opaque but INVISIBLE so it keeps its
     * layout space.
     */
    fun resetSpeedViews() {
        speedIconContainer.setVisibility(View.VISIBLE)
        speedIconContainer.setAlpha(1f)
        moreIcon.visibility = View.VISIBLE
        moreIcon.alpha = 1f
        if (extraIcon != null) {
            extraIcon!!.visibility = View.VISIBLE
        }
        speedList.setAlpha(1f)
        speedList.setVisibility(View.INVISIBLE)
    }

    /**
     * Once the stored flag is set, later calls return at once; the flag is written before the
     * animation starts, so a cancelled animation is not replayed.
     */
    fun showSpeedGuide(bubbleView: BubbleView) {
        val isGuidedSpeed = AppUtils.getBoolean("th_sp_play_page", "sp_key_speed_guid_show")
        if (isGuidedSpeed) {
            return
        }
        AppUtils.putBoolean("th_sp_play_page", "sp_key_speed_guid_show", true)

        // Bubble fades in over 200ms, stays for 2s, then fades out over 200ms, with
        // HideBubbleListener attached to the fade-out.
        val fadeInAnimator =
            ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 0f, 1f)
                .setDuration(200)
        val fadeOutAnimator =
            ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 1f, 0f).apply {
                duration = 200
                startDelay = 2000
                addListener(HideBubbleListener(bubbleView))
            }

        guideAnimatorSet = AnimatorSet()
        guideAnimatorSet!!.playSequentially(fadeInAnimator, fadeOutAnimator)
        guideAnimatorSet!!.start()
    }

    /**
     * Opening hides the guide, starts the clear-screen timer for modes 1 and 3, fades the icons
     * out, slides the list in and then schedules the auto-close.
     */
    fun showSpeedPanel() {
        speedGuide.setVisibility(View.GONE)
        val mode = AppConfig.holder.get().clearScreenMode()
        if (mode == 1 || mode == 3) {
            slideClearPlayMode.startTimerIfNeeded()
        }
        // Shared by every hide animator, so its end handler runs once per animator; each run sets
        // the same views INVISIBLE.
        val animationListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                speedIconContainer.setVisibility(View.INVISIBLE)
                moreIcon.visibility = View.INVISIBLE
                if (extraIcon != null) {
                    extraIcon!!.visibility = View.INVISIBLE
                }
            }
        }

        val speedIconHideAnimator =
            ObjectAnimator.ofFloat(speedIconContainer, View.ALPHA, 1f, 0f).apply {
                duration = 200
                addListener(animationListener)
            }
        val moreIconHideAnimator = ObjectAnimator.ofFloat(moreIcon, View.ALPHA, 1f, 0f).apply {
            duration = 200
            addListener(animationListener)
        }
        var extraIconHideAnimator: ObjectAnimator? = null
        if (extraIcon != null) {
            extraIconHideAnimator = ObjectAnimator.ofFloat(extraIcon, View.ALPHA, 1f, 0f).apply {
                duration = 200
                addListener(animationListener)
            }
        }
        // Options are moved to the offset before the list turns visible, so none shows at its
        // resting place before its delayed slide starts.
        speed75Tip.setTranslationX(speedListOffset.toFloat())
        speed100Tip.setTranslationX(speedListOffset.toFloat())
        speed125Tip.setTranslationX(speedListOffset.toFloat())
        speed150Tip.setTranslationX(speedListOffset.toFloat())
        speed200Tip.setTranslationX(speedListOffset.toFloat())
        speed300Tip.setTranslationX(speedListOffset.toFloat())
        speedList.setVisibility(View.VISIBLE)
        val speedViewShow = ObjectAnimator.ofFloat(
            speedList,
            View.TRANSLATION_X,
            speedListOffset.toFloat(),
            0f
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
            startDelay = 200
        }
        // Staggered starts: the list and 0.75X at 200ms, then 250, 300 and 350, and both 2.0X and
        // 3.0X at 400ms; each slides for 200ms, so the last one settles at 600ms.
        val speed75Show = ObjectAnimator.ofFloat(
            speed75Tip, View.TRANSLATION_X,
            speedListOffset.toFloat(), 0f
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
            startDelay = 200

        }
        val speed100Show = ObjectAnimator.ofFloat(
            speed100Tip, View.TRANSLATION_X,
            speedListOffset.toFloat(), 0f
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
            startDelay = 250

        }
        val speed125Show = ObjectAnimator.ofFloat(
            speed125Tip, View.TRANSLATION_X,
            speedListOffset.toFloat(), 0f
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
            startDelay = 300
        }
        val speed150Show = ObjectAnimator.ofFloat(
            speed150Tip, View.TRANSLATION_X,
            speedListOffset.toFloat(), 0f
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
            startDelay = 350

        }
        val speed200Show = ObjectAnimator.ofFloat(
            speed200Tip, View.TRANSLATION_X,
            speedListOffset.toFloat(), 0f
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
            startDelay = 400
        }
        val speed300Show = ObjectAnimator.ofFloat(
            speed300Tip, View.TRANSLATION_X,
            speedListOffset.toFloat(), 0f
        ).apply {
            interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1.0f)
            duration = 200
            startDelay = 400
        }
        // Replaces the stored set, so pause or a later close supersedes this open animation.
        speedListAnimatorSet = AnimatorSet()
        if (extraIconHideAnimator != null) {
            speedListAnimatorSet!!.playTogether(
                speedViewShow,
                speedIconHideAnimator,
                moreIconHideAnimator,
                extraIconHideAnimator,
                speed75Show,
                speed100Show,
                speed125Show,
                speed150Show,
                speed200Show,
                speed300Show
            )
        } else {
            speedListAnimatorSet!!.playTogether(
                speedViewShow,
                speedIconHideAnimator,
                moreIconHideAnimator,
                speed75Show,
                speed100Show,
                speed125Show,
                speed150Show,
                speed200Show,
                speed300Show
            )
        }
        speedListAnimatorSet!!.start()
        // Closes the list after 3000ms unless hideSpeedPanel runs first and removes this task.
        ThreadUtils.postDelayed(hideSpeedTask, 3000)
    }

    /**
     * A locked speed dims the label to half-opaque white and the icon to alpha 0.5; otherwise both
     * are fully opaque.
     */
    fun updateSpeedColors() {
        if (DetailInfoHelper.isSpeedLocked(adTemplate)) {
            speedTextView.setTextColor(Color.parseColor("#80FFFFFF"))
            speedNewIcon.alpha = 0.5f
        } else {
            speedNewIcon.alpha = 1f
            speedTextView.setTextColor(Color.parseColor("#FFFFFFFF"))
        }
    }

    /**
     * Compares with exact float equality; 0.75, 1.25 and 1.5 are exact in binary, so the literals
     * from onClick match. Any other value, such as 0.5, shows 1.0X (or the placeholder) and
     * selects no option.
     */
    @SuppressLint("SetTextI18n")
    fun updateSpeedText(speed: Float, speedChanged: Boolean = true) {
        if (speed == 0.75f) {
            speedTextView.text = "0.75X"
        } else if (speed == 1.5f) {
            speedTextView.text = "1.5X"
        } else if (speed == 2.0f) {
            speedTextView.text = "2.0X"
        } else if (speed == 3.0f) {
            speedTextView.text = "3.0X"
        } else if (speed == 1.25f) {
            speedTextView.text = "1.25X"
        } else {
            // speedChanged=false turns 1.0 and the initial 0 into the placeholder label "倍速".
            if (speedChanged) {
                speedTextView.text = "1.0X"
            } else {
                speedTextView.text = "倍速"
            }
        }
        // At most one option is selected and drawn full white; the rest get half-opaque white.
        speed75Tip.setSelected(0.75f == speed)
        speed75Tip.setTextColor(
            Color.parseColor(
                if ((0.75f == speed)) "#FFFFFFFF" else "#80FFFFFF"
            )
        )
        speed100Tip.setSelected(1.0f == speed)
        speed100Tip.setTextColor(
            Color.parseColor(
                if ((1.0f == speed)) "#FFFFFFFF" else "#80FFFFFF"
            )
        )
        speed125Tip.setSelected(1.25f == speed)
        speed125Tip.setTextColor(
            Color.parseColor(
                if ((1.25f == speed)) "#FFFFFFFF" else "#80FFFFFF"
            )
        )
        speed150Tip.setSelected(1.5f == speed)
        speed150Tip.setTextColor(
            Color.parseColor(
                if ((1.5f == speed)) "#FFFFFFFF" else "#80FFFFFF"
            )
        )
        speed200Tip.setSelected(2.0f == speed)
        speed200Tip.setTextColor(
            Color.parseColor(
                if ((2.0f == speed)) "#FFFFFFFF" else "#80FFFFFF"
            )
        )
        speed300Tip.setSelected(3.0f == speed)
        speed300Tip.setTextColor(
            Color.parseColor(
                if ((3.0f == speed)) "#FFFFFFFF" else "#80FFFFFF"
            )
        )
    }

    companion object {
        /**
         * Companion storage, so the flag is shared by every presenter instance and outlives
         * unbinding; nothing here resets it to false.
         */
        private var isSpeedChanged: Boolean = false
    }
}
