/*
 * Shows a floating login pendant with two states: a login container when logged out and a welfare
 * container when logged in, each with a coin count taken from TaskComponent. The constructor finds
 * the child views and binds the pendant to PendantManager. Each setLoginVisible call picks a
 * container and calls updateLabels. The first logged-out call also sets up a progress Lottie
 * animation and a repeating spark animation. While the progress animation runs, requests are held
 * in pendingAction and replayed when it ends or is cancelled. Either close icon hides the pendant
 * for good, unbinds it and stops the spark schedule.
 */
package com.kwai.theater.component.home.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.task.TaskComponent
import com.kwai.theater.component.base.utils.SafeClickListener
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.base.widget.pendant.PendantConfig
import com.kwai.theater.component.base.widget.pendant.PendantManager
import com.kwai.theater.component.base.widget.pendant.PendantPosition
import com.kwai.theater.component.home.HomeDrawables
import com.kwai.theater.component.home.HomeIds
import com.kwai.theater.component.home.HomeLayoutIds
import com.kwai.theater.component.home.HomeRawResources
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.utils.ScreenUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.ScheduleHandler

/**
 * The PendantConfig arguments come from the screen width and status bar height converted to dp. On
 * a screen 360 dp wide, the second argument is 360 - 74 = 286, and the first is always 194.
 */
class LoginPendantView2(
    context: Context,
    private val loginTag: String?,
    private val loginHint: String?,
    private val listener: LoginCallback,
) : LoginPendantView(
    context, PendantConfig(
        184 + 10F,
        ViewUtils.px2dp(context, ScreenUtils.getScreenWidth(context)).toFloat() - 74,
        5F, 5F, ViewUtils.px2dp(
            context, ViewUtils.getStatusBarHeight(
                context
            )
        ).toFloat(), 58F
    )
) {
    /**
     * This is true from the progress animation's start until its end or cancel. While it is set,
     * setLoginVisible stores the request instead of applying it.
     */
    private var animating = false
    private var titleText: TextView? = null
    private var closeIcon: ImageView? = null
    private var closeIconAlt: ImageView? = null
    private var loginIcon: ImageView? = null
    private var welfareIcon: ImageView? = null
    private var loginText: TextView? = null
    private var welfareText: TextView? = null
    /**
     * Both containers are assigned in initViews from init, so they are set before any other member
     * can run.
     */
    private lateinit var loginContainer: View
    private lateinit var welfareContainer: View
    private var progressAnimation: LottieAnimationView? = null
    private var sparkAnimation: LottieAnimationView? = null
    /**
     * This is set by either close click and never cleared here, so every later setLoginVisible
     * keeps the pendant hidden.
     */
    private var closed = false
    /**
     * This becomes true only when startProgressAnimation runs, which is 1000 ms after
     * setupProgressAnimation. From then on, setupProgressAnimation is not called again.
     */
    private var playCount = false
    /**
     * LoopEndListener adds one for each finished spark play. At 5 the spark schedule is stopped
     * and dropped.
     */
    private var playCount2 = 0
    /**
     * Only the latest deferred request is kept, because each new one replaces the last.
     */
    private var pendingAction: Runnable? = null
    private var scheduleHandler: ScheduleHandler? = null
    /**
     * findViewById is run on this pendant, so the views inflated by getChildView must already be
     * in place when this init block runs after the LoginPendantView constructor.
     */
    init {
        initViews(this)
        // 手动绑定
        PendantManager.instance.bindPendant(this);
    }

    private fun initViews(rootView: View) {
        loginContainer = rootView.findViewById(HomeIds.login_container)
        loginIcon = rootView.findViewById(HomeIds.login_icon)
        loginText = rootView.findViewById(HomeIds.login_coin_text)
        welfareContainer = rootView.findViewById(HomeIds.welfare_container)
        welfareIcon = rootView.findViewById(HomeIds.welfare_icon)
        welfareText = rootView.findViewById(HomeIds.welfare_coin_text)
        titleText = rootView.findViewById(HomeIds.login_title)
        closeIcon = rootView.findViewById(HomeIds.close_button_left)
        closeIconAlt = rootView.findViewById<ImageView?>(HomeIds.close_button_right)
        progressAnimation = rootView.findViewById(HomeIds.progress_animation)
        sparkAnimation = rootView.findViewById(HomeIds.spark_animation)
        // A null or empty hint falls back to the default title text.
        titleText?.setText((if (TextUtils.isEmpty(loginHint)) "登录赚钱" else loginHint))

        closeIcon?.setOnClickListener(View.OnClickListener { v: View? -> this.onCloseClick(v) })
        // The left close icon starts hidden. onTouchEvent later shows one of the two close icons
        // when the pendant is released.
        closeIcon?.visibility = GONE
        closeIconAlt?.setOnClickListener(View.OnClickListener { v: View? -> this.onCloseAltClick(v) })
        welfareContainer.setOnClickListener(SafeClickListener { v: View? -> this.onWelfareClick(v) })
        loginContainer.setOnClickListener(SafeClickListener { v: View? -> this.onLoginClick(v) })
    }

    /**
     * The drawable is chosen from two flags, whether coins are shown and whether the theme is at
     * default scale, giving four possible drawables.
     */
    private fun iconResource(hasCoins: Boolean): Int =
        if (hasCoins) {
            if (ThemeUtils.isDefaultScale()) HomeDrawables.icon_with_coins else HomeDrawables.icon_with_coins_scale_80
        } else {
            if (ThemeUtils.isDefaultScale()) HomeDrawables.icon_no_coins else HomeDrawables.icon_no_coins_scale_80
        }

    /**
     * Nothing happens if the spark view is missing. Any earlier schedule is stopped before it is
     * replaced, so only one schedule drives playSparkAnimation at a time.
     */
    private fun startSparkHandler() {
        sparkAnimation?.let { anim ->
            anim.m(true)
            anim.setAnimation(HomeRawResources.spark_anim)
            scheduleHandler?.stop()
            // Each tick of the schedule replays the spark through playSparkAnimation. The schedule
            // is started with a 760 ms delay.
            scheduleHandler = ScheduleHandler(1000) { playSparkAnimation(anim) }
            scheduleHandler?.delayStart(760)
        }
    }

    /**
     * Each play makes the view visible, and the LoopEndListener hides it again at the end.
     */
    private fun playSparkAnimation(anim: LottieAnimationView) {
        anim.j()
        anim.s()
        // s() drops the listeners of earlier plays before a new one is added, so each end raises
        // the count by one.
        anim.addAnimatorListener(LoopEndListener(anim, this))
        anim.visibility = VISIBLE
        anim.r()
    }

    private fun startProgressAnimation() {
        progressAnimation?.visibility = VISIBLE
        progressAnimation?.r()
        playCount = true
    }

    /**
     * The pendant is passed in explicitly so this nested class can update its play counter and
     * schedule. For example, when the fifth play ends, playCount2 reaches 5 and the schedule is
     * stopped and set to null.
     */
    private class LoopEndListener(
        private val anim: LottieAnimationView,
        private val pendant: LoginPendantView2
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            anim.visibility = GONE
            pendant.playCount2++
            // 播放 5 次后停止定时播放
            if (pendant.playCount2 >= 5) {
                pendant.scheduleHandler?.stop()
                pendant.scheduleHandler = null
            }
        }
    }

    /**
     * Returns without changes when TaskComponent is missing. The number shown as the coin count is
     * read from pageWidth.
     */
    fun updateLabels(isLoggedIn: Boolean) {
        val taskComponent = ComponentManager.getComponent(TaskComponent::class.java) ?: return

        val coinCount = taskComponent.pageWidth
        // With a count of 0, both texts are hidden and only the current state's icon switches to
        // the no-coin drawable. With a count of 12 while logged in, the welfare text shows "12"
        // and the login text is hidden.
        if (coinCount == 0) {
            loginText?.setVisibility(GONE)
            welfareText?.setVisibility(GONE)
            if (isLoggedIn) {
                welfareIcon?.setImageResource(iconResource(false))
            } else {
                loginIcon?.setImageResource(iconResource(false))
            }
        } else if (isLoggedIn) {
            welfareText?.setVisibility(VISIBLE)
            loginText?.setVisibility(GONE)
            welfareIcon?.setImageResource(iconResource(true))
            welfareText?.setText(coinCount.toString())
        } else {
            loginText?.setVisibility(VISIBLE)
            welfareText?.setVisibility(GONE)
            loginIcon?.setImageResource(iconResource(true))
            loginText?.setText(coinCount.toString())
        }
    }

    private fun onCloseClick(view: View?) {
        setVisibility(GONE)
        closed = true
        stopSparkHandler()
    }

    /**
     * Besides stopping the spark, this unbinds the pendant from PendantManager and discards any
     * deferred request, so a later end of the progress animation replays nothing.
     */
    fun stopSparkHandler() {
        // 手动解绑
        PendantManager.instance.bindPendant(null);
        scheduleHandler?.stop()
        scheduleHandler = null
        pendingAction = null
    }

    private fun onCloseAltClick(view: View?) {
        setVisibility(GONE)
        closed = true
        stopSparkHandler()
    }

    private fun onWelfareClick(view: View?) {
        listener.onLoginSuccess()
    }

    private fun onLoginClick(view: View?) {
        listener.onLoginCancel()
    }

    /**
     * The layout is inflated with no parent, and the scaled layout is used when the theme is not
     * at default scale.
     */
    override fun getChildView(): View {
        return FrameLayout.inflate(
            getContext(),
            (if (ThemeUtils.isDefaultScale()) HomeLayoutIds.login_floating_layout else HomeLayoutIds.login_floating_layout_scale_80),
            null
        )
    }

    /**
     * The deferral check comes before the closed check, so a request replayed after the animation
     * still respects a close that happened while it was deferred.
     */
    override fun setLoginVisible(isLoggedIn: Boolean) {
        // 动画播放中，推迟到动画结束后再更新
        if (animating) {
            pendingAction = Runnable { this.runDeferredUpdate(isLoggedIn) }
            return
        }

        if (closed) {
            setVisibility(GONE)
            return
        }

        if (isLoggedIn) {
            welfareContainer.setVisibility(VISIBLE)
            loginContainer.setVisibility(GONE)
            setVisibility(VISIBLE)
            welfareIcon?.setVisibility(VISIBLE)
        } else {
            welfareContainer.setVisibility(GONE)
            loginContainer.setVisibility(VISIBLE)
            loginIcon?.setVisibility(VISIBLE)
        }

        updateLabels(isLoggedIn)

        // The progress setup runs only while logged out and before the progress animation has
        // started. Calls made within the 1000 ms delay still see playCount as false.
        if (!playCount && !isLoggedIn) {
            setupProgressAnimation()
        }
    }

    private fun runDeferredUpdate(isLoggedIn: Boolean) {
        setLoginVisible(isLoggedIn)
    }

    private fun setupProgressAnimation() {
        progressAnimation?.setAnimation(if (ThemeUtils.isDefaultScale()) HomeRawResources.progress_anim else HomeRawResources.progress_anim_scale_80)
        // A repeat count of 4 makes the progress animation play five times before onAnimationEnd
        // fires.
        progressAnimation?.setRepeatCount(4)
        progressAnimation?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                animating = true
                loginIcon?.visibility = GONE
            }

            override fun onAnimationEnd(animation: Animator?) {
                handleAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {
                handleAnimationEnd()
            }

            // End and cancel share this path. animating is cleared before the stored request runs,
            // so the replayed setLoginVisible is applied instead of being deferred again.
            private fun handleAnimationEnd() {
                animating = false
                loginIcon?.visibility = VISIBLE
                progressAnimation?.visibility = GONE
                progressAnimation?.s()
                pendingAction?.let {
                    ThreadUtils.runOnUiThread(it)
                    pendingAction = null
                }
            }
        })
        // The progress animation starts after a 1000 ms delay, while the spark schedule is set up
        // right away with its own 760 ms delay.
        ThreadUtils.runOnUiThreadDelay({ this.startProgressAnimation() }, 1000)
        startSparkHandler()
    }

    /**
     * On release, the close icon on the side where the pendant sits, judged by its x position,
     * takes the pendant's own visibility, so a hidden pendant keeps both icons hidden. While
     * moving, both close icons are hidden. The event is always passed on to the base class, and
     * its result is returned.
     */
    override fun onTouchEvent(event: MotionEvent): kotlin.Boolean {
        val action = event.getAction()
        if (action == MotionEvent.ACTION_UP) {
            val context = getContext()
            val xPosition = getX()
            if (PendantPosition.isOnLeftSide(context, xPosition)) {
                closeIcon?.visibility = getVisibility()
                closeIconAlt?.visibility = GONE
            } else {
                closeIcon?.visibility = GONE
                closeIconAlt?.visibility = getVisibility()
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            closeIcon?.visibility = GONE
            closeIconAlt?.visibility = GONE
        }
        return super.onTouchEvent(event)
    }

    override fun isTouchable(): kotlin.Boolean {
        return true
    }

    override fun isInteractive(): kotlin.Boolean {
        return true
    }
}
