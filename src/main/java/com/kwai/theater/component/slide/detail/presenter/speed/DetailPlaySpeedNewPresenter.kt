/*
 * Drives the speed control on a playback detail page: a button showing the current speed, a
 * slide-in list of five speed options, a guide bubble shown once, and dimming while the episode is
 * IAA-locked. onCreate looks up the views and must run before onBind, which wires clicks,
 * registers the attach listener and subscribes to EventBus; onUnbind undoes those steps. When the
 * page becomes attached, the saved speed is read from PlaySpeedManager, applied to the player and
 * shown. Choosing an option saves it per tube id, applies it, shows a toast and posts a
 * DanmakuSpeedScaleEvent, while settings-panel and lock-status events keep mCurSpeed and the label
 * in step.
 */
package com.kwai.theater.component.slide.detail.presenter.speed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kwai.theater.component.api.share.ShareComponent
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.event.iaa.EpisodeLockStatusEvent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper
import com.kwai.theater.component.model.response.model.CtAdTemplate
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.component.slide.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent
import com.kwai.theater.component.slide.detail.photo.settingpanel.event.SettingPanelSpeedEvent
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.photo.widget.BubbleView
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.kwai.theater.widget.EmptyClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is also the click listener for the icon container, the background and the five
 * option views, and onClick tells them apart by identity.
 */
class DetailPlaySpeedNewPresenter : DetailBasePresenter(), View.OnClickListener {
    private lateinit var mAdTemplate: CtAdTemplate

    /**
     * Taken from the bound template; its tubeId is the key under which a chosen speed is saved.
     */
    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mSpeedGuide: BubbleView
    private lateinit var mSpeedTextView: TextView
    private lateinit var mSpeedIcon: ImageView
    private lateinit var mSpeedIconContainer: LinearLayout
    private lateinit var mSpeedContainer: ViewGroup
    private lateinit var mSpeedList: View
    private lateinit var mMoreIcon: ImageView
    private lateinit var mSpeed75: TextView
    private lateinit var mSpeed100: TextView
    private lateinit var mSpeed200: TextView
    private lateinit var mSpeed150: TextView
    private lateinit var mSpeed125: TextView
    /**
     * Shown only while the list is open, so a tap outside the list lands here and closes it.
     */
    private lateinit var mSpeedBackground: View
    private lateinit var mClearScreenIcon: View

    /**
     * True only when both the global config and the share component enable sharing; then the more
     * and clear-screen icons are hidden while the list is open and shown again on every close
     * path.
     */
    private var mNeedShowMoreIcon: Boolean = false

    /**
     * Set while the page is attached; lock-status events are ignored while it is false.
     */
    private var mAttached = false
    /**
     * Holds whichever of the open or close sets was started last, so the next hide or onUnbind can
     * cancel it.
     */
    private var mSpeedListAnimatorSet: AnimatorSet? = null
    private var mGuideAnimatorSet: AnimatorSet? = null

    /**
     * Speed currently applied, as a playback multiple. It starts at 0f, which matches no option,
     * so an option click before the first attach or settings event always counts as a change.
     */
    private var mCurSpeed: Float = 0f

    /**
     * Slide distance in pixels; the list and options start at this offset when opening and end
     * there when closing.
     */
    private var mTranslationX: Int = 0

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance for the life of the process
         * and is not persisted. Once any option has been clicked, a default speed is labelled 1.0X
         * instead of the generic label.
         */
        private var sHasClick = false
    }

    override fun onBind() {
        super.onBind()
        mAdTemplate = mCallerContext.mAdTemplate
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo
        // Views are assumed found already; onBind touches lateinit views, so calling it before
        // onCreate would throw.
        resetSpeedListView()
        mSpeedBackground.setOnClickListener(this)
        mSpeedIconContainer.setOnClickListener(this)
        // Enlarges each option's touch area by 10dp, converted to pixels once and reused for all
        // five.
        val dip = ViewUtils.dip2px(context, 10f)
        ViewUtils.expandViewTouchDelegate(mSpeed75, dip)
        ViewUtils.expandViewTouchDelegate(mSpeed100, dip)
        ViewUtils.expandViewTouchDelegate(mSpeed125, dip)
        ViewUtils.expandViewTouchDelegate(mSpeed150, dip)
        ViewUtils.expandViewTouchDelegate(mSpeed200, dip)
        // Setting a click listener makes the list container consume taps in its own area, so they
        // neither reach the background beneath nor this presenter's onClick.
        mSpeedList.setOnClickListener(EmptyClickListener())
        mSpeed75.setOnClickListener(this)
        mSpeed125.setOnClickListener(this)
        mSpeed100.setOnClickListener(this)
        mSpeed150.setOnClickListener(this)
        mSpeed200.setOnClickListener(this)
        // Removed again in onUnbind; attach and detach callbacks drive the per-page state below.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
        updateLockStatus()
        // Registered here and unregistered in onUnbind; EventBus throws if the same subscriber is
        // registered twice, so binds and unbinds must alternate.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Converted once per create; at a density of 3 this is about 192 px.
        mTranslationX = ViewUtils.dip2px(context, 64f)
        mSpeedIcon = findViewById(R.id.slide_detail_speed_new_icon)
        mSpeedBackground = findViewById(R.id.slide_detail_speed_background)
        mSpeedContainer = findViewById(R.id.slide_detail_speed_new_container)
        mSpeedIconContainer =
            mSpeedContainer.findViewById(R.id.slide_detail_speed_icon_container)
        mSpeedTextView = mSpeedContainer.findViewById(R.id.slide_detail_speed_text)
        mSpeedGuide = mSpeedContainer.findViewById(R.id.slide_detail_speed_icon_bubble)
        mSpeedList = mSpeedContainer.findViewById(R.id.slide_detail_speed_list_container)
        mSpeed75 = mSpeedContainer.findViewById(R.id.speed_75_tip)
        mSpeed100 = mSpeedContainer.findViewById(R.id.speed_100_tip)
        mSpeed125 = mSpeedContainer.findViewById(R.id.speed_125_tip)
        mSpeed150 = mSpeedContainer.findViewById(R.id.speed_150_tip)
        mSpeed200 = mSpeedContainer.findViewById(R.id.speed_200_tip)
        mMoreIcon = mSpeedContainer.findViewById(R.id.slide_detail_more_icon)
        mClearScreenIcon = mSpeedContainer.findViewById(R.id.new_clear_screen_btn_container)
        // Runs after mMoreIcon is found, since it sets that view's visibility.
        adjustSpeedContainerPosition()
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
        // Stops any running list or guide animation so neither keeps animating the views after
        // unbind.
        mSpeedListAnimatorSet?.cancel()
        mGuideAnimatorSet?.cancel()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View) {
        // Opening is refused while locked, and the check comes before logging so a locked tap is
        // not logged.
        if (v == mSpeedIconContainer) {
            if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) {
                return
            }
            // Logs the speed in effect before any choice as the former speed.
            logOpenListClick(mCurSpeed)
            showSpeedList()
            mSpeedBackground.visibility = View.VISIBLE
            if (mNeedShowMoreIcon) {
                mMoreIcon.visibility = View.INVISIBLE
                mClearScreenIcon.visibility = View.INVISIBLE
            }
        } else if (v == mSpeedBackground) {
            hideSpeedList()
            if (mNeedShowMoreIcon) {
                mMoreIcon.visibility = View.VISIBLE
                mClearScreenIcon.visibility = View.VISIBLE
            }
        } else {
            // Any other clicked view is one of the five options; mSpeed100, like any unmatched
            // view, falls to the else branch as 1.0.
            sHasClick = true
            // Label for the toast; each span covers the whole text, e.g. 0..5 for the five
            // characters of 0.75X and 0..4 for 1.5X.
            val spannableString: SpannableString
            val speed: Float = when (v) {
                mSpeed75 -> {
                    spannableString = SpannableString("0.75X")
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(R.color.text_primary_color)
                        ), 0, 5, 33
                    )
                    0.75f
                }
                mSpeed150 -> {
                    spannableString = SpannableString("1.5X")
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(R.color.text_primary_color)
                        ), 0, 4, 33
                    )
                    1.5f
                }
                mSpeed200 -> {
                    spannableString = SpannableString("2.0X")
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(R.color.text_primary_color)
                        ), 0, 4, 33
                    )
                    2.0f
                }
                mSpeed125 -> {
                    spannableString = SpannableString("1.25X")
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(R.color.text_primary_color)
                        ), 0, 5, 33
                    )
                    1.25f
                }
                else -> {
                    spannableString = SpannableString("1.0X")
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            context.resources.getColor(R.color.text_primary_color)
                        ), 0, 4, 33
                    )
                    1.0f
                }
            }
            // The label and highlight update even when the chosen speed equals the current one.
            updateSpeedIcon(speed)
            hideSpeedList()
            if (mNeedShowMoreIcon) {
                mMoreIcon.visibility = View.VISIBLE
                mClearScreenIcon.visibility = View.VISIBLE
            }
            // Logged before mCurSpeed changes, so the former speed is the old value.
            logClick(mCurSpeed, speed)
            // Re-choosing the current speed skips saving, the player call, the toast and the
            // danmaku event.
            if (speed != mCurSpeed) {
                mCurSpeed = speed
                PlaySpeedManager.getInstance().saveSpeed(mTubeInfo.tubeId, speed)
                mCallerContext.mDetailPlayModule.setSpeed(speed)
                // The toast text is a fixed prefix followed by the coloured label built above.
                val textForToast = SpannableStringBuilder("倍速已切换至 ")
                textForToast.append(spannableString)
                AppToastUtil.showToast(context, textForToast)
                // Lets danmaku subscribers scale to the new multiple.
                EventBus.getDefault().post(DanmakuSpeedScaleEvent(speed))
            }
        }
    }

    /**
     * Sync from the settings panel: it only updates the stored value and the label, and neither
     * saves the speed nor calls the player here. With no threadMode it runs on the posting thread.
     */
    @Subscribe
    fun onEvent(settingPanelSpeedEvent: SettingPanelSpeedEvent) {
        mCurSpeed = settingPanelSpeedEvent.speed
        updateSpeedIcon(settingPanelSpeedEvent.speed)
    }


    /**
     * Delivered on the main thread and acted on only while attached. It refreshes the dimming,
     * then re-reads the saved speed and applies it the same way the attach path does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(episodeLockStatusEvent: EpisodeLockStatusEvent) {
        if (mAttached) {
            updateLockStatus()
            mCurSpeed = PlaySpeedManager.getInstance().getSpeed(mAdTemplate)
            mCallerContext.mDetailPlayModule.setSpeed(mCurSpeed)
            if (sHasClick) {
                updateSpeedIcon(mCurSpeed)
            } else {
                updateSpeedIcon(mCurSpeed, false)
            }
        }
    }

    /**
     * Returns to the closed state: button shown fully opaque, list hidden but still taking its
     * layout space.
     */
    private fun resetSpeedListView() {
        mSpeedIconContainer.visibility = View.VISIBLE
        mSpeedIconContainer.alpha = 1.0f
        mSpeedList.visibility = View.INVISIBLE
    }

    /**
     * Per-page hooks: attaching loads and applies the saved speed and resets the UI; detaching
     * clears mAttached and the pending auto-hide.
     */
    private val mAttachChangedListener: AttachChangedListener = object : AttachChangedListenerAdapter() {

        override fun becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected()
            mAttached = true
            mCurSpeed = PlaySpeedManager.getInstance().getSpeed(mAdTemplate)
            mCallerContext.mDetailPlayModule.setSpeed(mCurSpeed)
            if (sHasClick) {
                updateSpeedIcon(mCurSpeed)
            } else {
                updateSpeedIcon(mCurSpeed, false)
            }
            // Runs on each attach, but returns at once once the guide has been shown.
            showBubbleAnimation(mSpeedGuide)
            resetSpeedListView()
            // Clears any open-list state left from before the page was selected, so the background
            // no longer catches taps.
            mSpeedBackground.visibility = View.GONE
            if (mNeedShowMoreIcon) {
                mMoreIcon.visibility = View.VISIBLE
                mClearScreenIcon.visibility = View.VISIBLE
            }
            logShow(mCurSpeed)
        }

        override fun becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected()
            mAttached = false
            // Drops a pending auto-hide so it does not fire while the page is not selected; the
            // list itself is left as it is.
            Utils.removeUiThreadCallbacks(mAutoHide)
        }
    }

    /**
     * Shows the guide at most once per stored flag. The flag is written before the animation
     * starts, so a cancelled run is not repeated. Timeline: fade in over 0–200 ms, hold, then fade
     * out over 2200–2400 ms.
     */
    private fun showBubbleAnimation(bubbleView: BubbleView) {
        if (KvUtils.getBoolean("th_sp_play_page", "sp_key_speed_guid_show")) {
            return
        }
        KvUtils.putBoolean("th_sp_play_page", "sp_key_speed_guid_show", true)
        val alphaAnimator0 = ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 0.0f, 1.0f)
        alphaAnimator0.duration = 200
        val alphaAnimator = ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 1.0f, 0.0f)
        alphaAnimator.duration = 200
        alphaAnimator.startDelay = 2000
        alphaAnimator.addListener(DetailPlaySpeedNewPresenterShowBubbleAnimationClosure(bubbleView))
        mGuideAnimatorSet = AnimatorSet()
        mGuideAnimatorSet?.playSequentially(alphaAnimator0, alphaAnimator)
        mGuideAnimatorSet?.start()
    }

    /**
     * Opening timeline: the button fades out over 0–200 ms and the list container slides in over
     * 200–400 ms. The options start at 200, 250, 300, 350 and 400 ms and each takes 200 ms, so the
     * last settles at 600 ms. The list closes by itself 3000 ms after opening unless hideSpeedList
     * runs first.
     */
    private fun showSpeedList() {
        // Hides the guide bubble at once so it does not overlap the list.
        mSpeedGuide.visibility = View.GONE

        val iconhideAnimator = ObjectAnimator.ofFloat(mSpeedIconContainer, View.ALPHA, 1.0f, 0.0f)
        iconhideAnimator.duration = 200
        iconhideAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // INVISIBLE keeps the button's space in the layout while the list is open.
                mSpeedIconContainer.visibility = View.INVISIBLE
            }
        })
        // Options are moved to the start offset before the list becomes visible, so they are not
        // drawn at rest during their start delays.
        mSpeed75.translationX = mTranslationX.toFloat()
        mSpeed100.translationX = mTranslationX.toFloat()
        mSpeed125.translationX = mTranslationX.toFloat()
        mSpeed150.translationX = mTranslationX.toFloat()
        mSpeed200.translationX = mTranslationX.toFloat()
        mSpeedList.visibility = View.VISIBLE


        val animatorX0 =
            ObjectAnimator.ofFloat(mSpeedList, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animatorX0.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX0.duration = 200
        animatorX0.startDelay = 200

        val animatorX75 =
            ObjectAnimator.ofFloat(mSpeed75, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animatorX75.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX75.duration = 200
        animatorX75.startDelay = 200

        val animatorX100 =
            ObjectAnimator.ofFloat(mSpeed100, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animatorX100.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX100.duration = 200
        animatorX100.startDelay = 250

        val animatorX125 =
            ObjectAnimator.ofFloat(mSpeed125, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animatorX125.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX125.duration = 200
        animatorX125.startDelay = 300

        val animatorX150 =
            ObjectAnimator.ofFloat(mSpeed150, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animatorX150.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX150.duration = 200
        animatorX150.startDelay = 350

        val animatorX200 =
            ObjectAnimator.ofFloat(mSpeed200, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animatorX200.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX200.duration = 200
        animatorX200.startDelay = 400

        mSpeedListAnimatorSet = AnimatorSet()
        mSpeedListAnimatorSet?.playTogether(
            animatorX0,
            iconhideAnimator,
            animatorX75,
            animatorX100,
            animatorX125,
            animatorX150,
            animatorX200
        )
        mSpeedListAnimatorSet?.start()
        Utils.runOnUiThreadDelay(mAutoHide, 3000)
    }

    /**
     * Posted by showSpeedList; it closes the list the same way a background tap does.
     */
    private val mAutoHide: SafeRunnable = object : SafeRunnable() {
        override fun doTask() {
            hideSpeedList()
            if (mNeedShowMoreIcon) {
                mMoreIcon.visibility = View.VISIBLE
                mClearScreenIcon.visibility = View.VISIBLE
            }
        }
    }

    private fun hideSpeedList() {
        // Stops the pending auto-hide so it cannot run again after a manual close.
        Utils.removeUiThreadCallbacks(mAutoHide)
        // Cancelling can deliver onAnimationEnd to the button's fade-out listener, which sets it
        // INVISIBLE; the VISIBLE set below comes after the cancel so it wins.
        mSpeedListAnimatorSet?.cancel()
        mSpeedBackground.visibility = View.GONE
        mSpeedIconContainer.visibility = View.VISIBLE
        // The button fades back in over 200–400 ms, while the list and options all slide out
        // together over 0–200 ms.
        val iconShowAnimator = ObjectAnimator.ofFloat(mSpeedIconContainer, View.ALPHA, 0.0f, 1.0f)
        iconShowAnimator.duration = 200
        iconShowAnimator.startDelay = 200

        val animatorX0 =
            ObjectAnimator.ofFloat(mSpeedList, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animatorX0.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX0.duration = 200

        val animatorX75 =
            ObjectAnimator.ofFloat(mSpeed75, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animatorX75.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX75.duration = 200

        val animatorX100 =
            ObjectAnimator.ofFloat(mSpeed100, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animatorX100.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX100.duration = 200

        val animatorX150 =
            ObjectAnimator.ofFloat(mSpeed150, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animatorX150.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX150.duration = 200

        val animatorX200 =
            ObjectAnimator.ofFloat(mSpeed200, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animatorX200.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX200.duration = 200

        val animatorX125 =
            ObjectAnimator.ofFloat(mSpeed125, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animatorX125.interpolator = PathInterpolator(0.40f, 0.62f, 0.74f, 1.00f)
        animatorX125.duration = 200

        // This replaces the open set, which was cancelled above, so closing during the open
        // animation does not run both sets on the same views.
        mSpeedListAnimatorSet = AnimatorSet()
        mSpeedListAnimatorSet?.playTogether(
            animatorX0,
            iconShowAnimator,
            animatorX75,
            animatorX100,
            animatorX150,
            animatorX200,
            animatorX125
        )
        // The list goes GONE only after the slide-out ends, so it stays visible while it moves.
        mSpeedListAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                mSpeedList.visibility = View.GONE
            }
        })
        mSpeedListAnimatorSet?.start()
    }

    /**
     * Only decides mNeedShowMoreIcon and the more-icon visibility; a missing share component
     * counts as disabled.
     */
    private fun adjustSpeedContainerPosition() {
        val enableShareAll =
            ComponentsManager.get(ShareComponent::class.java)?.enableShare() ?: false
        mNeedShowMoreIcon = ConfigManagerSingle.getInstance().enableShare() && enableShareAll
        if (mNeedShowMoreIcon) {
            mMoreIcon.visibility = View.VISIBLE
        } else {
            mMoreIcon.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSpeedIcon(speed: Float, isFromUser: Boolean = true) {
        if (speed == 0.75f) {
            mSpeedTextView.text = "0.75X"
            mSpeed75.setTextColor(context.resources.getColor(R.color.text_primary_color))
            mSpeed100.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed150.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed200.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed125.setTextColor(Color.parseColor("#FFFFFF"))
        } else if (speed == 1.5f) {
            mSpeedTextView.text = "1.5X"
            mSpeed75.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed100.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed150.setTextColor(context.resources.getColor(R.color.text_primary_color))
            mSpeed200.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed125.setTextColor(Color.parseColor("#FFFFFF"))

        } else if (speed == 2.0f) {
            mSpeedTextView.text = "2.0X"
            mSpeed75.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed100.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed150.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed200.setTextColor(context.resources.getColor(R.color.text_primary_color))
            mSpeed125.setTextColor(Color.parseColor("#FFFFFF"))
        } else if (speed == 1.25f) {
            mSpeedTextView.text = "1.25X"
            mSpeed75.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed100.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed150.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed200.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed125.setTextColor(context.resources.getColor(R.color.text_primary_color))
        } else {
            // The attach and unlock paths pass false until an option has been clicked, so a
            // default speed then shows the generic label rather than 1.0X.
            if (isFromUser) {
                mSpeedTextView.text = "1.0X"
            } else {
                mSpeedTextView.text = "倍速"
            }
            mSpeed75.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed100.setTextColor(context.resources.getColor(R.color.text_primary_color))
            mSpeed150.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed200.setTextColor(Color.parseColor("#FFFFFF"))
            mSpeed125.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Logged when the list is opened, with the speed in effect at that moment as the former speed.
     */
    private fun logOpenListClick(speed: Float) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mCallerContext.mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SPEED_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setFormerSpeed(speed)
                        .build()
                )
        )
    }

    /**
     * Logged on every option click, including a click on the speed already in effect.
     */
    private fun logClick(formerSpeed: Float, currentSpeed: Float) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SPEED_CHOSE_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setFormerSpeed(formerSpeed)
                        .setClickSpeed(currentSpeed)
                        .build()
                )
        )
    }

    /**
     * Logged on each attach, under the same element name as the open-list click.
     */
    private fun logShow(speed: Float) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_SPEED_BUTTON")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setCtAdTemplate(mAdTemplate)
                        .setFormerSpeed(speed)
                        .build()
                )
        )
    }

    /**
     * While locked, the label turns half-alpha white and the icon goes to 0.5 alpha, and onClick
     * refuses to open the list. Called on bind and on each lock-status event while attached.
     */
    private fun updateLockStatus() {
        if (CtAdTemplateHelper.isIAALocked(mAdTemplate)) {
            mSpeedTextView.setTextColor(Color.parseColor("#80FFFFFF"))
            mSpeedIcon.alpha = 0.5f
        } else {
            mSpeedIcon.alpha = 1.0f
            mSpeedTextView.setTextColor(Color.parseColor("#FFFFFFFF"))
        }
    }
}
