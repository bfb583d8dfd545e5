/*
 * Drives the playback-speed control in the detail page's top title bar. Tapping the speed icon
 * slides out a list of six speeds (0.75x to 3.0x), and the list slides back when a speed is
 * chosen, when the background is tapped or after three seconds. The presenter looks up its views
 * in the home page helper's top title container and applies the per-tube speed from
 * PlaySpeedManager to the caller context's play module. It also reports show and click events
 * through ConanLogReporter. The calls must come in order: onCreate fixes the slide distance,
 * onBind captures the template and adds an attach listener, and each page-selected attach binds
 * views, click listeners and the BitcodeUpdater subscription, which detach removes again. The
 * current speed lives in mCurSpeed, and the companion flag sHasClick is shared by every instance.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.speed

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
import androidx.core.content.ContextCompat
import com.kwai.theater.component.base.core.listener.AttachChangedListener
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter
import com.kwai.theater.component.slide.detail.detail.photo.morefuc.danmaku.DanmakuSpeedScaleEvent
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event.SettingPanelSpeedEvent
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockStatusEvent
import com.kwai.theater.component.slide.detail.home.constant.SlideClearPlayMode
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.kwai.theater.widget.BubbleView
import com.kwai.theater.widget.EmptyClickListener
import org.greenrobot.eventbus.EventBus as BitcodeUpdater
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailPlaySpeedPresenter :
    DetailBasePresenter(),
    View.OnClickListener {

    /**
     * True only between the attach and detach callbacks; onEpisodeUnlockEvent checks it so a page
     * that is not the selected one leaves its views alone.
     */
    private var mAttached = false
    /**
     * Horizontal offset, set once in onCreate from 74 dp. The list and each option start from this
     * offset when sliding in and return to it when sliding out.
     */
    private var mTranslationX = 0
    private lateinit var mSpeed75: TextView
    private lateinit var mSpeed100: TextView
    private lateinit var mSpeed125: TextView
    private lateinit var mSpeed150: TextView
    private lateinit var mSpeed200: TextView
    private lateinit var mSpeed300: TextView
    private lateinit var mSpeedGuide: BubbleView
    private lateinit var mSpeedBackground: View
    private lateinit var mSpeedIconContainer: LinearLayout
    private lateinit var mSlideClearPlayMode: SlideClearPlayMode
    /**
     * The running show or hide animation for the list. Each new show or hide cancels the previous
     * one first, and the end callback in hideSpeedList compares against this field to tell whether
     * its set is still current.
     */
    private var mSpeedListAnimatorSet: AnimatorSet? = null
    /**
     * The first-time guide bubble animation; doUnbind cancels it.
     */
    private var mGuideAnimatorSet: AnimatorSet? = null
    private lateinit var mSpeedTextView: TextView
    private lateinit var mSpeedContainer: ViewGroup
    private lateinit var mSpeedIcon: ImageView
    private lateinit var mSpeedList: View
    private lateinit var mMoreIcon: ImageView
    /**
     * Nullable because findViewById returns null when the layout has no clear-screen button. Show
     * and hide then build their animator sets without it.
     */
    private var mClearScreenIcon: View? = null

    private lateinit var mTubeInfo: TubeInfo
    private lateinit var mAdTemplate: DetailInfo
    /**
     * The speed last applied or chosen. It starts at 0f and is read from PlaySpeedManager on
     * attach only for items that are not feed ads.
     */
    private var mCurSpeed = 0f

    /**
     * Runs the per-page setup each time this item becomes the selected page and tears it down when
     * it stops being selected. It is added in onBind and removed in onUnbind.
     */
    private val mAttachChangedListener: AttachChangedListener =
        object : AttachChangedListenerAdapter() {
            override fun becomesAttachedOnPageSelected() {

                super.becomesAttachedOnPageSelected()
                doBind()
                mAttached = true

                // The control is hidden on the REC_SLIDE page and for feed ads, and shown
                // otherwise.
                if ("REC_SLIDE" == mCallerContext.mHomePageHelper.mSlidePage) {
                    mSpeedContainer.visibility = View.GONE
                } else {
                    if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
                        mSpeedContainer.visibility = View.GONE
                    } else {
                        mSpeedContainer.visibility = View.VISIBLE
                    }
                }

                // Feed ads always play at 1.0 without reading the saved speed. Other items restore
                // the speed PlaySpeedManager returns for this template.
                if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
                    mCallerContext.playModuleWrapper?.setSpeed(1.0f)
                } else {
                    mCurSpeed = PlaySpeedManager.instance.getSpeed(mAdTemplate)
                    mCallerContext.playModuleWrapper?.setSpeed(mCurSpeed)
                }

                // sHasClick is shared by all instances. Until any speed option has been tapped, a
                // 1.0 speed shows the placeholder label instead of 1.0X.
                if (sHasClick) {
                    updateSpeedIcon(mCurSpeed)
                } else {
                    updateSpeedIcon(mCurSpeed, false)
                }
                updateLockStatus()
                // Returns early once its KvUtils flag is set, so the bubble does not run on every
                // attach.
                showBubbleAnimation(mSpeedGuide)
                // Puts the icons back at full opacity and hides the list, so no half-finished
                // state from an earlier attach carries over.
                resetSpeedListView()
                logShow(mCurSpeed)
            }

            override fun becomesDetachedOnPageSelected() {

                super.becomesDetachedOnPageSelected()
                mAttached = false
                // Closes an open list right away so it is not left open for the next attach. The
                // hide animation this starts is cancelled by doUnbind just after.
                if (mSpeedList.visibility == View.VISIBLE) {
                    mAutoHide.run()
                    Utils.removeUiThreadCallbacks(mAutoHide)
                }
                doUnbind()
            }
        }

    /**
     * Posted 3000 ms after the list opens and removed by every show or hide, so the list closes by
     * itself if nothing is picked.
     */
    private val mAutoHide: SafeRunnable = object : SafeRunnable() {
        override fun doTask() {
            hideSpeedList()
        }
    }

    /**
     * Only makes the more icon visible; it changes no position.
     */
    private fun adjustSpeedContainerPosition() {
        mMoreIcon.visibility = View.VISIBLE
    }

    /**
     * Must run after onBind, because updateLockStatus reads mAdTemplate. It looks up the views
     * again and sets this presenter as click listener for the icon container, the background and
     * all six options.
     */
    private fun doBind() {
        initView()
        resetSpeedListView()
        mSpeedBackground.setOnClickListener(this)
        mSpeedIconContainer.setOnClickListener(this)
        // Each option is passed to ViewUtils.expandViewTouchDelegate with the pixel value dip2px
        // returns for 10 dp.
        val dip2px = ViewUtils.dip2px(context, 10f)
        ViewUtils.expandViewTouchDelegate(mSpeed75, dip2px)
        ViewUtils.expandViewTouchDelegate(mSpeed100, dip2px)
        ViewUtils.expandViewTouchDelegate(mSpeed125, dip2px)
        ViewUtils.expandViewTouchDelegate(mSpeed150, dip2px)
        ViewUtils.expandViewTouchDelegate(mSpeed200, dip2px)
        ViewUtils.expandViewTouchDelegate(mSpeed300, dip2px)
        // Setting any click listener makes the list container clickable. Taps on gaps between
        // options are therefore consumed by the list and do not pass to views behind it.
        mSpeedList.setOnClickListener(EmptyClickListener())
        mSpeed75.setOnClickListener(this)
        mSpeed125.setOnClickListener(this)
        mSpeed100.setOnClickListener(this)
        mSpeed150.setOnClickListener(this)
        mSpeed200.setOnClickListener(this)
        mSpeed300.setOnClickListener(this)
        updateLockStatus()
        // Subscribes the @Subscribe methods below on the default BitcodeUpdater bus. doUnbind
        // unregisters, so events arrive only between attach and detach.
        BitcodeUpdater.getDefault().register(this)
    }

    /**
     * Stops both animations before unregistering, so no animator callback keeps changing views
     * after the page is no longer selected.
     */
    private fun doUnbind() {
        mSpeedListAnimatorSet?.cancel()
        mGuideAnimatorSet?.cancel()
        BitcodeUpdater.getDefault().unregister(this)
    }

    /**
     * Highlight color for the speed text inside the switch toast; it is parsed again on every
     * read.
     */
    private val tipColor: Int
        get() = Color.parseColor("#FF7600")

    /**
     * Slides the list and each option back out to mTranslationX over 200 ms. Meanwhile the icon
     * container, more icon and clear-screen icon fade from 0 to 1 between 200 and 400 ms. The list
     * becomes GONE only when this set ends while still current.
     */
    private fun hideSpeedList() {
        // Cancelling must happen before the icons are made VISIBLE below. Cancelling a running
        // show set fires its end listener, which sets those icons INVISIBLE while the list is
        // visible.
        mSpeedListAnimatorSet?.cancel()
        mSpeedListAnimatorSet = null
        Utils.removeUiThreadCallbacks(mAutoHide)
        // Resumes the clear-play timing that showSpeedList paused.
        mSlideClearPlayMode.resumeTiming()
        mSpeedBackground.visibility = View.GONE
        mSpeedIconContainer.visibility = View.VISIBLE
        mSpeedIconContainer.alpha = 0f
        mMoreIcon.visibility = View.VISIBLE
        mMoreIcon.alpha = 0f
        mClearScreenIcon?.visibility = View.VISIBLE
        mClearScreenIcon?.alpha = 0f
        val animator = ObjectAnimator.ofFloat(mSpeedIconContainer, View.ALPHA, 0f, 1f)
        animator.duration = 200L
        animator.startDelay = 200L
        val animator2 = ObjectAnimator.ofFloat(mMoreIcon, View.ALPHA, 0f, 1f)
        animator2.duration = 200L
        animator2.startDelay = 200L
        // Built only when the clear-screen icon exists; the two playTogether branches below differ
        // only in whether they include it.
        var animator4: ObjectAnimator? = null
        mClearScreenIcon?.let { clearScreenIcon ->
            animator4 = ObjectAnimator.ofFloat(clearScreenIcon, View.ALPHA, 0f, 1f)
            animator4!!.duration = 200L
            animator4!!.startDelay = 200L
        }

        val animator5 = ObjectAnimator.ofFloat(mSpeedList, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animator5.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator5.duration = 200L
        val animator7 = ObjectAnimator.ofFloat(mSpeed75, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animator7.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator7.duration = 200L
        val animator9 = ObjectAnimator.ofFloat(mSpeed100, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animator9.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator9.duration = 200L
        val animator10 = ObjectAnimator.ofFloat(mSpeed125, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animator10.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator10.duration = 200L
        val animator11 = ObjectAnimator.ofFloat(mSpeed150, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animator11.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator11.duration = 200L
        val animator13 = ObjectAnimator.ofFloat(mSpeed200, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animator13.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator13.duration = 200L
        val animator15 = ObjectAnimator.ofFloat(mSpeed300, View.TRANSLATION_X, 0f, mTranslationX.toFloat())
        animator15.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator15.duration = 200L
        val currentAnimatorSet = AnimatorSet()
        mSpeedListAnimatorSet = currentAnimatorSet
        if (animator4 != null) {
            currentAnimatorSet.playTogether(
                animator5, animator, animator2,
                animator4, animator7, animator9, animator10, animator11, animator13, animator15
            )
        } else {
            currentAnimatorSet.playTogether(
                animator5,
                animator,
                animator2,
                animator7,
                animator9,
                animator10,
                animator11,
                animator13,
                animator15
            )
        }

        currentAnimatorSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Ignore the end of a set that was replaced by a newer animation
                if (mSpeedListAnimatorSet != currentAnimatorSet) {
                    return
                }
                mSpeedList.visibility = View.GONE
            }
        })
        currentAnimatorSet.start()
    }

    /**
     * Reports a tap on a speed option with the speed before the tap and the chosen speed. onClick
     * calls it before updating mCurSpeed, so formerSpeed holds the old value.
     */
    private fun logClick(formerSpeed: Float, clickSpeed: Float) {
        val data: ClickMetaData = ClickMetaData.obtain(mAdTemplate)
        val data1: ClickMetaData = data.setPageName(
            SlideLogHelper.getPageName(mAdTemplate)
        ).setElementName("TUBE_SPEED_CHOSE_BUTTON")
        val param: ConanLogExpParam = ConanLogExpParam.obtain()
        ConanLogReporter.logClickEvent(
            data1.setElementParams(
                param.setCtAdTemplate(mAdTemplate)
                    .setFormerSpeed(formerSpeed.toDouble()).setClickSpeed(clickSpeed.toDouble()).build()
            )
        )
    }

    /**
     * Reports opening the list. The metadata comes from the caller context's template, which is
     * the same object onBind stored in mAdTemplate.
     */
    private fun logOpenListClick(speed: Float) {
        val data: ClickMetaData = ClickMetaData.obtain(mCallerContext.mAdTemplate)
        val data1: ClickMetaData = data.setPageName(
            SlideLogHelper.getPageName(mAdTemplate)
        ).setElementName("TUBE_SPEED_BUTTON")
        val param: ConanLogExpParam = ConanLogExpParam.obtain()
        ConanLogReporter.logClickEvent(
            data1.setElementParams(
                param.setCtAdTemplate(mAdTemplate)
                    .setFormerSpeed(speed.toDouble()).build()
            )
        )
    }

    /**
     * Reports the speed button as shown on each attach, carrying the speed just applied.
     */
    private fun logShow(speed: Float) {
        val data: ShowMetaData = ShowMetaData.obtain(mAdTemplate)
        val data1: ShowMetaData = data.setPageName(SlideLogHelper.getPageName(mAdTemplate))
            .setElementName("TUBE_SPEED_BUTTON")
        val param: ConanLogExpParam = ConanLogExpParam.obtain()
        ConanLogReporter.logElementShowEvent(
            data1.setElementParams(
                param.setCtAdTemplate(mAdTemplate)
                    .setFormerSpeed(speed.toDouble()).build()
            )
        )
    }

    /**
     * INVISIBLE rather than GONE keeps the list laid out while it is hidden. showSpeedList then
     * offsets the options before making the list visible.
     */
    private fun resetSpeedListView() {
        mSpeedIconContainer.visibility = View.VISIBLE
        mSpeedIconContainer.alpha = 1f
        mMoreIcon.visibility = View.VISIBLE
        mMoreIcon.alpha = 1f
        mClearScreenIcon?.visibility = View.VISIBLE
        mClearScreenIcon?.alpha = 1f
        mSpeedList.alpha = 1f
        mSpeedList.visibility = View.INVISIBLE
    }

    /**
     * Shows the guide bubble only while the KvUtils flag is unset. The flag is set before the
     * animation starts, so a detach mid-animation does not lead to a second showing.
     */
    private fun showBubbleAnimation(bubbleGuideView: BubbleView) {
        if (KvUtils.getBoolean("th_sp_play_page", "sp_key_speed_guid_show")) {
            return
        }
        KvUtils.putBoolean("th_sp_play_page", "sp_key_speed_guid_show", true)
        // Fades in for 200 ms; the sequential set then waits 2000 ms and fades out for 200 ms, so
        // the bubble stays up about 2.4 s. The fade-out's listener receives the bubble view.
        val animator = ObjectAnimator.ofFloat(bubbleGuideView, View.ALPHA, 0f, 1f)
        animator.duration = 200L
        val animator2 = ObjectAnimator.ofFloat(bubbleGuideView, View.ALPHA, 1f, 0f)
        animator2.duration = 200L
        animator2.startDelay = 2000L
        animator2.addListener(DetailPlaySpeedPresenterShowBubbleAnimationClosure(bubbleGuideView))

        mGuideAnimatorSet = AnimatorSet()
        mGuideAnimatorSet?.playSequentially(animator, animator2)
        mGuideAnimatorSet?.start()
    }

    /**
     * Opens the list. It stops any running list animation and pending auto-hide, pauses the
     * clear-play timing, fades the icons out over 200 ms and slides the list and each option in
     * from mTranslationX to 0.
     */
    private fun showSpeedList() {
        mSpeedListAnimatorSet?.cancel()
        mSpeedListAnimatorSet = null
        Utils.removeUiThreadCallbacks(mAutoHide)
        mSpeedGuide.visibility = View.GONE
        mSlideClearPlayMode.pauseTotalTime()
        mSpeedIconContainer.visibility = View.VISIBLE
        mSpeedIconContainer.alpha = 1f
        mMoreIcon.visibility = View.VISIBLE
        mMoreIcon.alpha = 1f
        mClearScreenIcon?.visibility = View.VISIBLE
        mClearScreenIcon?.alpha = 1f

        mSpeedList.visibility = View.INVISIBLE
        // Shared by up to three fade-outs. When a fade ends with the list still visible, the faded
        // icons become INVISIBLE so they take no taps. If hideSpeedList cancels first, it makes
        // them visible again right after.
        val o: Animator.AnimatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                if (mSpeedList.visibility == View.VISIBLE) {
                    mSpeedIconContainer.visibility = View.INVISIBLE
                    mMoreIcon.visibility = View.INVISIBLE
                    mClearScreenIcon?.visibility = View.INVISIBLE
                }
            }
        }
        val animator = ObjectAnimator.ofFloat(mSpeedIconContainer, View.ALPHA, 1f, 0f)
        animator.duration = 200L
        animator.addListener(o)

        val animator2 = ObjectAnimator.ofFloat(mMoreIcon, View.ALPHA, 1f, 0f)
        animator2.duration = 200L
        animator2.addListener(o)

        var animator4: ObjectAnimator? = null
        mClearScreenIcon?.let {
            animator4 = ObjectAnimator.ofFloat(mClearScreenIcon, View.ALPHA, 1f, 0f)
            animator4!!.duration = 200L
            animator4!!.addListener(o)
        }

        // The options are offset before the list becomes VISIBLE, so they do not appear at their
        // resting place before their delayed slide starts.
        mSpeed75.translationX = mTranslationX.toFloat()
        mSpeed100.translationX = mTranslationX.toFloat()
        mSpeed125.translationX = mTranslationX.toFloat()
        mSpeed150.translationX = mTranslationX.toFloat()
        mSpeed200.translationX = mTranslationX.toFloat()
        mSpeed300.translationX = mTranslationX.toFloat()
        mSpeedList.visibility = View.VISIBLE
        // Start delays stagger the slide-in: the list and 0.75 at 200 ms, 1.0 at 250, 1.25 at 300,
        // 1.5 at 350, and 2.0 and 3.0 at 400, each sliding for 200 ms. The list is fully in at 600
        // ms, well after the icons finish fading at 200 ms.
        val animator5 = ObjectAnimator.ofFloat(mSpeedList, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animator5.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator5.duration = 200L
        animator5.startDelay = 200L
        val animator7 = ObjectAnimator.ofFloat(mSpeed75, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animator7.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator7.duration = 200L
        animator7.startDelay = 200L
        val animator9 = ObjectAnimator.ofFloat(mSpeed100, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animator9.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator9.duration = 200L
        animator9.startDelay = 250L
        val animator11 = ObjectAnimator.ofFloat(mSpeed125, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animator11.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator11.duration = 200L
        animator11.startDelay = 300L
        val animator13 = ObjectAnimator.ofFloat(mSpeed150, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animator13.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator13.duration = 200L
        animator13.startDelay = 350L
        val animator15 = ObjectAnimator.ofFloat(mSpeed200, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animator15.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator15.duration = 200L
        animator15.startDelay = 400L
        val animator17 = ObjectAnimator.ofFloat(mSpeed300, View.TRANSLATION_X, mTranslationX.toFloat(), 0f)
        animator17.interpolator = PathInterpolator(0.4f, 0.62f, 0.74f, 1f)
        animator17.duration = 200L
        animator17.startDelay = 400L
        mSpeedListAnimatorSet = AnimatorSet()

        if (animator4 != null) {
            mSpeedListAnimatorSet?.playTogether(
                animator5, animator, animator2,
                animator4, animator7, animator9, animator11, animator13, animator15, animator17
            )
        } else {
            mSpeedListAnimatorSet?.playTogether(
                animator5,
                animator,
                animator2,
                animator7,
                animator9,
                animator11,
                animator13,
                animator15,
                animator17
            )
        }

        mSpeedListAnimatorSet?.start()
        // Closes the list 3000 ms after it opens, unless a tap or another show or hide removes
        // this callback first.
        Utils.runOnUiThreadDelay(mAutoHide, 3000L)
    }

    /**
     * For a locked episode the speed text is drawn semi-transparent and the icon at alpha 0.5.
     * While the lock holds, onClick also refuses to open the list.
     */
    private fun updateLockStatus() {
        if (DetailInfoHelper.isIAALocked(mAdTemplate)) {
            mSpeedTextView.setTextColor(Color.parseColor("#80FFFFFF"))
            mSpeedIcon.alpha = 0.5f
        } else {
            mSpeedIcon.alpha = 1f
            mSpeedTextView.setTextColor(Color.parseColor("#FFFFFFFF"))
        }
    }

    /**
     * Sets the button label and the selected option by exact float match. For example, 1.25f gives
     * 1.25X and selects only mSpeed125. A value matching none of the six, such as the initial 0f,
     * gets the 1.0X or placeholder label and selects no option.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSpeedIcon(speed: Float, hasClick: Boolean = true) {
        if (0.75f == speed) {
            mSpeedTextView.text = "0.75X"
        } else if (1.5f == speed) {
            mSpeedTextView.text = "1.5X"
        } else if (2.0f == speed) {
            mSpeedTextView.text = "2.0X"
        } else if (3.0f == speed) {
            mSpeedTextView.text = "3.0X"
        } else if (1.25f == speed) {
            mSpeedTextView.text = "1.25X"
        } else {
            if (hasClick) {
                mSpeedTextView.text = "1.0X"
            } else {
                mSpeedTextView.text = "倍速"
            }
        }
        // Exactly one option is selected and drawn opaque when speed is one of the six speeds; all
        // others are drawn at half alpha.
        mSpeed75.isSelected = (0.75f == speed)
        mSpeed75.setTextColor(Color.parseColor(if (0.75f == speed) "#FFFFFFFF" else "#80FFFFFF"))
        mSpeed100.isSelected = (1.0f == speed)
        mSpeed100.setTextColor(Color.parseColor(if (1.0f == speed) "#FFFFFFFF" else "#80FFFFFF"))
        mSpeed125.isSelected = (1.25f == speed)
        mSpeed125.setTextColor(Color.parseColor(if (1.25f == speed) "#FFFFFFFF" else "#80FFFFFF"))
        mSpeed150.isSelected = (1.5f == speed)
        mSpeed150.setTextColor(Color.parseColor(if (1.5f == speed) "#FFFFFFFF" else "#80FFFFFF"))
        mSpeed200.isSelected = (2.0f == speed)
        mSpeed200.setTextColor(Color.parseColor(if (2.0f == speed) "#FFFFFFFF" else "#80FFFFFF"))
        mSpeed300.isSelected = (3.0f == speed)
        mSpeed300.setTextColor(Color.parseColor(if (3.0f == speed) "#FFFFFFFF" else "#80FFFFFF"))
    }

    /**
     * Looks up every view again from the top title container, so it can be called repeatedly, from
     * onBind and from each doBind. It resets the option colors to the resource color, which
     * updateSpeedIcon later overrides.
     */
    fun initView() {
        val mHomeTopTitleContainer = mCallerContext.mHomePageHelper.mHomeTopTitleContainer
        mSpeedIcon = mHomeTopTitleContainer.findViewById(R.id.slide_detail_speed_new_icon)
        mSpeedBackground = mHomeTopTitleContainer.findViewById(R.id.slide_detail_speed_background)
        mSpeedContainer = mHomeTopTitleContainer.findViewById(R.id.slide_detail_speed_new_container)
        mSpeedIconContainer = mSpeedContainer.findViewById(R.id.slide_detail_speed_icon_container)
        mSpeedTextView = mSpeedContainer.findViewById(R.id.slide_detail_speed_text)
        mSpeedGuide = mSpeedContainer.findViewById(R.id.slide_detail_speed_icon_bubble)
        mSpeedList = mSpeedContainer.findViewById(R.id.slide_detail_speed_list_container)
        mSpeed75 = mSpeedContainer.findViewById(R.id.speed_75_tip)
        mSpeed100 = mSpeedContainer.findViewById(R.id.speed_100_tip)
        mSpeed125 = mSpeedContainer.findViewById(R.id.speed_125_tip)
        mSpeed150 = mSpeedContainer.findViewById(R.id.speed_150_tip)
        mSpeed200 = mSpeedContainer.findViewById(R.id.speed_200_tip)
        mSpeed300 = mSpeedContainer.findViewById(R.id.speed_300_tip)
        mMoreIcon = mSpeedContainer.findViewById(R.id.slide_detail_more_icon)
        mClearScreenIcon = mSpeedContainer.findViewById(R.id.new_clear_screen_btn_container)

        adjustSpeedContainerPosition()

        mSpeed75.setTextColor(ContextCompat.getColor(context, R.color.detail_speed_tv_color_old))
        mSpeed100.setTextColor(ContextCompat.getColor(context, R.color.detail_speed_tv_color_old))
        mSpeed125.setTextColor(ContextCompat.getColor(context, R.color.detail_speed_tv_color_old))
        mSpeed150.setTextColor(ContextCompat.getColor(context, R.color.detail_speed_tv_color_old))
        mSpeed200.setTextColor(ContextCompat.getColor(context, R.color.detail_speed_tv_color_old))
        mSpeed300.setTextColor(ContextCompat.getColor(context, R.color.detail_speed_tv_color_old))
    }

    /**
     * Must run before any attach: it fills the lateinit mSlideClearPlayMode, mAdTemplate and
     * mTubeInfo that the attach listener and click handling read.
     */
    override fun onBind() {
        super.onBind()
        initView()
        mSlideClearPlayMode =
            mCallerContext.mHomePageHelper.mSlideClearPlayMode
        mAdTemplate = mCallerContext.mAdTemplate
        mTubeInfo = mCallerContext.mAdTemplate.tubeInfo
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener)
    }

    /**
     * The icon opens the list unless the episode is locked, and the background closes it. Any
     * other view counts as a speed option, and a view matching none of the five explicit options,
     * in practice mSpeed100, means 1.0.
     */
    override fun onClick(view: View) {
        if (view == mSpeedIconContainer) {
            if (DetailInfoHelper.isIAALocked(mAdTemplate)) {
                return
            }
            logOpenListClick(mCurSpeed)
            showSpeedList()
            // The background is shown once the list starts opening, and a tap on it reaches
            // onClick, which closes the list.
            mSpeedBackground.visibility = View.VISIBLE
        } else {
            // Compares the string form of the equality test with "true", which amounts to checking
            // whether the view is mSpeedBackground.
            if ("" + (view == mSpeedBackground) == "true") {
                hideSpeedList()
            } else {
                // Set on any option tap and never reset, so every instance shows 1.0X instead of
                // the placeholder from then on.
                sHasClick = true
                var finalSpeed: Float
                var spDifferClick: SpannableString
                when (view) {
                    mSpeed75 -> {
                        finalSpeed = 0.75f
                        spDifferClick = SpannableString("0.75X")
                        // The span covers the whole text: indices 0 to 5 for the five characters
                        // of 0.75X, and 0 to 4 for four-character labels such as 1.5X.
                        spDifferClick.setSpan(ForegroundColorSpan(tipColor), 0, 5, 33)
                    }

                    mSpeed150 -> {
                        finalSpeed = 1.5f
                        spDifferClick = SpannableString("1.5X")
                        spDifferClick.setSpan(ForegroundColorSpan(tipColor), 0, 4, 33)
                    }

                    mSpeed200 -> {
                        finalSpeed = 2.0f
                        spDifferClick = SpannableString("2.0X")
                        spDifferClick.setSpan(ForegroundColorSpan(tipColor), 0, 4, 33)
                    }

                    mSpeed300 -> {
                        finalSpeed = 3.0f
                        spDifferClick = SpannableString("3.0X")
                        spDifferClick.setSpan(ForegroundColorSpan(tipColor), 0, 4, 33)
                    }

                    mSpeed125 -> {
                        finalSpeed = 1.25f
                        spDifferClick = SpannableString("1.25X")
                        spDifferClick.setSpan(ForegroundColorSpan(tipColor), 0, 5, 33)
                    }

                    else -> {
                        finalSpeed = 1.0f
                        spDifferClick = SpannableString("1.0X")
                        spDifferClick.setSpan(ForegroundColorSpan(tipColor), 0, 4, 33)
                    }
                }
                // The label, selection, closing and click log happen on every choice, even when
                // the current speed is chosen again.
                updateSpeedIcon(finalSpeed)
                hideSpeedList()
                logClick(mCurSpeed, finalSpeed)
                // Only a real change saves the speed under the tube id, applies it to the player,
                // shows the toast with the colored speed and posts DanmakuSpeedScaleEvent. Going
                // from 1.0 to 2.0 does all of this; tapping 1.0 again at 1.0 does none of it.
                if (finalSpeed != mCurSpeed) {
                    Logger.i(TAG, "倍速切换 " + mCurSpeed + "x → " + finalSpeed + "x tubeId=" + mTubeInfo.tubeId)
                    mCurSpeed = finalSpeed
                    PlaySpeedManager.instance.saveSpeed(mTubeInfo.tubeId, finalSpeed)
                    mCallerContext.playModuleWrapper?.setSpeed(finalSpeed)
                    val builder: SpannableStringBuilder = SpannableStringBuilder("倍速已切换至 ")
                    builder.append(spDifferClick)
                    AppToastUtil.showToast(builder)
                    BitcodeUpdater.getDefault().post(DanmakuSpeedScaleEvent(finalSpeed))
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Computed once per presenter; both show and hide read it, so neither may run before
        // onCreate.
        mTranslationX = ViewUtils.dip2px(context, 74f)
    }

    /**
     * When the lock status changes, reapplies the dimming, the speed and the label, but only for
     * the attached page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEpisodeUnlockEvent(event: EpisodeLockStatusEvent) {
        if (mAttached) {
            updateLockStatus()

            if (DetailInfoHelper.isFeedAd(mAdTemplate)) {
                mCallerContext.playModuleWrapper?.setSpeed(1.0f)
            } else {
                mCurSpeed = PlaySpeedManager.instance.getSpeed(mAdTemplate)
                mCallerContext.playModuleWrapper?.setSpeed(mCurSpeed)
            }

            if (sHasClick) {
                updateSpeedIcon(mCurSpeed)
            } else {
                updateSpeedIcon(mCurSpeed, false)
            }
        }
    }

    /**
     * Keeps this control in step with a speed chosen in the setting panel. It updates only
     * mCurSpeed and the label (shown as an explicit speed such as 1.0X) and does not call the
     * player or PlaySpeedManager.
     */
    @Subscribe
    fun onEvent(event: SettingPanelSpeedEvent) {
        mCurSpeed = event.speed
        updateSpeedIcon(event.speed)
    }

    /**
     * Undoes the listener registration from onBind; doUnbind on detach removes the BitcodeUpdater
     * subscription separately.
     */
    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener)
    }

    companion object {
        private const val TAG = "DetailPlaySpeedPresenter"
        /**
         * Companion state, so a tap in any instance changes the label for all instances for the
         * life of the process.
         */
        private var sHasClick = false
    }
}
