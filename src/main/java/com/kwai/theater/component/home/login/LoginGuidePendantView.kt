/*
 * Shows a floating pendant that invites the user to log in or, once the welfare state applies,
 * opens the welfare entry, and reports taps to the supplied ClickListener. The owner drives it
 * through updateViewType, which swaps between the login and welfare containers and fills the red
 * packet from WelfareComponent's current amount. On the login side it runs a shake Lottie plus a
 * repeating big-coin Lottie; calls to updateViewType that arrive while the shake plays are held in
 * mDelayUpdateViewTypeRunnable and replayed when it ends or is cancelled. Closing, through either
 * close icon, sets closed, hides the view and releases the timer and the PendantsPositionManager
 * registration.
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
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.base.utils.DuplicatedClickListener
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.widget.pendant.PendantsPositionManager
import com.kwai.theater.component.base.widget.pendant.isAtLeft
import com.kwai.theater.component.home.R
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.utils.SystemUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.ScheduleHandler

/**
 * The six PendantViewConfig values are fixed numbers except the second and fifth, which are
 * derived from the screen width and the status bar height, both converted with ViewUtils.px2dip
 * before use; the second is that converted screen width minus 74.
 */
class LoginGuidePendantView(
    context: Context,
    private val iconUrl: String?, private val title: String?,
    private val listener: BaseLoginGuidePendantView.ClickListener
) : BaseLoginGuidePendantView(
    context,
    PendantViewConfig(
        164f,
        ViewUtils.px2dip(
            context,
            SystemUtils.getScreenWidth(context).toFloat()
        ).toFloat() - 74,
        5f,
        5f,
        ViewUtils.px2dip(
            context,
            ViewUtils.getStatusBarHeight(context).toFloat()
        ).toFloat(), 58f
    )
) {
    /**
     * Holds the unlogged-in variant; exactly one of it and mWelfareContainer is made VISIBLE by
     * updateViewType.
     */
    private lateinit var mLoginContainer: View
    private var mLoginPlaceHolderImgRedPacket: ImageView? = null
    private var mLoginAmountText: TextView? = null
    private lateinit var mWelfareContainer: View
    private var mWelfarePlaceHolderImgRedPacket: ImageView? = null
    private var mWelfareAmountText: TextView? = null
    private var mBottomInfoTips: TextView? = null
    private var mCloseIconLeft: ImageView? = null
    private var mCloseIconRight: ImageView? = null
    /**
     * Shake animation, set up once per handleLoginGuideLottie call and hidden again when it ends
     * or is cancelled.
     */
    private var mLoginGuideLottieView: LottieAnimationView? = null
    private var mLoginGuideBigCoinLottieView: LottieAnimationView? = null
    /**
     * Becomes true only when the delayed shake actually starts playing, after which updateViewType
     * no longer starts the login Lottie.
     */
    private var mShowedLottie = false

    /**
     * Counts finished big-coin plays; when it reaches 5 the schedule is stopped, e.g. the fifth
     * onAnimationEnd raises it from 4 to 5 and ends the repeats.
     */
    @JvmField
    var mBigCoinLottieShowTimes: Int = 0

    /**
     * Timer that replays the big-coin Lottie; stopped and nulled on the fifth play, on onDismiss,
     * or before a new one replaces it.
     */
    @JvmField
    var mBigCoinScheduleHandler: ScheduleHandler? = null
    /**
     * True from the shake Lottie's start until its end or cancel; while set, updateViewType defers
     * its work instead of touching the containers.
     */
    private var mShowingLottie = false
    /**
     * Holds only the latest updateViewType call made during the shake, since each deferral
     * overwrites the previous one.
     */
    private var mDelayUpdateViewTypeRunnable: Runnable? = null

    /**
     * Set only by the close icons; once true, updateViewType keeps the pendant GONE whatever state
     * is passed.
     */
    private var closed = false

    /**
     * Registering with PendantsPositionManager here is undone only by onDismiss, so a pendant that
     * is never closed stays registered.
     */
    init {
        doBindView(this)
        PendantsPositionManager.loginPendant = this
    }

    /**
     * Lookups run on this pendant, so they find these ids only once the layout returned by
     * childView is in its hierarchy; the two containers are lateinit and must exist in that
     * layout.
     */
    private fun doBindView(view: View) {
        // Every method here first offers the call to PatchProxy and returns early when it reports
        // the call handled, skipping the body.
        if (PatchProxy.applyVoidOneRefs(view, this, LoginGuidePendantView::class.java, "2")) {
            return
        }
        mLoginContainer = view.findViewById(R.id.login_container)
        mLoginPlaceHolderImgRedPacket =
            view.findViewById(R.id.login_guide_placeholder_img_red_packet)
        mLoginAmountText = view.findViewById(R.id.login_guide_amount_unlogin)
        mWelfareContainer = view.findViewById(R.id.welfare_container)
        mWelfarePlaceHolderImgRedPacket =
            view.findViewById(R.id.welfare_guide_placeholder_red_packet)
        mWelfareAmountText = view.findViewById(R.id.login_guide_amount_login)
        mBottomInfoTips = view.findViewById(R.id.motivate_number)
        mCloseIconLeft = view.findViewById(R.id.kstube_float_view_close_left)
        mCloseIconRight = view.findViewById(R.id.kstube_float_view_close_right)
        mLoginGuideLottieView = view.findViewById(R.id.login_guide_lottie_view)
        mLoginGuideBigCoinLottieView = view.findViewById(R.id.login_guide_coin_lottie_view)
        // Falls back to a fixed default text when title is null or empty.
        if (mBottomInfoTips != null) {
            mBottomInfoTips?.setText(if (TextUtils.isEmpty(title)) "登录赚钱" else title)
        }

        mCloseIconLeft?.setOnClickListener(View.OnClickListener {
            if (PatchProxy.applyVoidTwoRefsWithListener(
                    this@LoginGuidePendantView,
                    it,
                    null,
                    LoginGuidePendantView::class.java,
                    "9"
                )
            ) {
                return@OnClickListener
            }
            // Both close icons share this sequence: hide, mark closed so later updateViewType
            // calls cannot reshow the pendant, then release timers and the position registration.
            this@LoginGuidePendantView.setVisibility(GONE)
            closed = true
            onDismiss()
            PatchProxy.onMethodExit(LoginGuidePendantView::class.java, "9")
        })
        // Only the left icon is hidden up front; onTouchEvent later decides which side shows its
        // close icon.
        mCloseIconLeft?.setVisibility(GONE)

        mCloseIconRight?.setOnClickListener(View.OnClickListener {
            if (PatchProxy.applyVoidTwoRefsWithListener(
                    this@LoginGuidePendantView,
                    it,
                    null,
                    LoginGuidePendantView::class.java,
                    "10"
                )
            ) {
                return@OnClickListener
            }
            this@LoginGuidePendantView.setVisibility(GONE)
            closed = true
            onDismiss()
            PatchProxy.onMethodExit(LoginGuidePendantView::class.java, "10")
        })

        // Welfare and login taps are wrapped in DuplicatedClickListener and only forwarded to the
        // ClickListener; this view changes no state on tap.
        mWelfareContainer.setOnClickListener(DuplicatedClickListener(View.OnClickListener {
            if (PatchProxy.applyVoidTwoRefsWithListener(
                    this@LoginGuidePendantView,
                    it,
                    null,
                    LoginGuidePendantView::class.java,
                    "11"
                )
            ) {
                return@OnClickListener
            }
            listener.onWelfareClick()
            PatchProxy.onMethodExit(LoginGuidePendantView::class.java, "11")
        }))

        mLoginContainer.setOnClickListener(DuplicatedClickListener(View.OnClickListener {
            if (PatchProxy.applyVoidTwoRefsWithListener(
                    this@LoginGuidePendantView,
                    it,
                    null,
                    LoginGuidePendantView::class.java,
                    "12"
                )
            ) {
                return@OnClickListener
            }
            listener.onLoginClick()
            PatchProxy.onMethodExit(LoginGuidePendantView::class.java, "12")
        }))
    }

    /**
     * Inflated with a null parent, so the caller is responsible for attaching the returned layout.
     */
    override val childView: View get() {
        val patchResult = PatchProxy.apply(this, LoginGuidePendantView::class.java, "1")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as View
        }

        return FrameLayout.inflate(context, R.layout.login_floating_layout_scale_80, null)
    }

    /**
     * Returns without changing anything if WelfareComponent is not registered. An amount of 0
     * hides both amount texts and shows the closed packet; any other amount shows the open packet
     * and only the active side's text, e.g. amount 88 with isWelfare true shows "88" in
     * mWelfareAmountText and hides mLoginAmountText.
     */
    private fun handleRedPacketStyle(isWelfare: Boolean) {
        if (PatchProxy.applyVoidBoolean(
                LoginGuidePendantView::class.java,
                "6",
                this,
                isWelfare
            )
        ) {
            return
        }

        val welfareComponent =
            ComponentsManager.get<WelfareComponent?>(WelfareComponent::class.java)

        if (welfareComponent == null) {
            return

        }
        val amount: Int = welfareComponent.currentWelfarePendantAmount
        if (amount == 0) {
            mLoginAmountText?.setVisibility(GONE)
            mWelfareAmountText?.setVisibility(GONE)
            if (isWelfare) {
                mWelfarePlaceHolderImgRedPacket?.setImageResource(
                    getRedPacketResId(
                        false
                    )
                )
            } else {
                mLoginPlaceHolderImgRedPacket?.setImageResource(
                    getRedPacketResId(
                        false
                    )
                )
            }
        } else {
            if (isWelfare) {
                mWelfareAmountText?.setVisibility(VISIBLE)
                mLoginAmountText?.setVisibility(GONE)
                mWelfarePlaceHolderImgRedPacket?.setImageResource(
                    getRedPacketResId(
                        true
                    )
                )
                mWelfareAmountText?.setText(amount.toString())
            } else {
                mLoginAmountText?.setVisibility(VISIBLE)
                mWelfareAmountText?.setVisibility(GONE)
                mLoginPlaceHolderImgRedPacket?.setImageResource(
                    getRedPacketResId(
                        true
                    )
                )
                mLoginAmountText?.setText(amount.toString())
            }
        }
    }

    /**
     * Order matters: the Lottie check comes first so nothing flickers mid-animation, then closed
     * wins over any requested state, then containers are switched before the red packet is styled.
     */
    override fun updateViewType(isWelfare: Boolean) {
        if (PatchProxy.applyVoidBoolean(
                LoginGuidePendantView::class.java,
                "5",
                this,
                isWelfare
            )
        ) {
            return
        }
        if (mShowingLottie) {
            //动画时变换悬浮球的显隐时机
            mDelayUpdateViewTypeRunnable = Runnable {
                if (PatchProxy.applyVoidObjectBooleanWithListener(
                        LoginGuidePendantView::class.java,
                        "15",
                        null,
                        this,
                        isWelfare
                    )
                ) {
                    return@Runnable
                }
                updateViewType(isWelfare)
                PatchProxy.onMethodExit(LoginGuidePendantView::class.java, "15")
            }
            return
        }

        if (closed) {
            this@LoginGuidePendantView.setVisibility(GONE)
            return
        }
        // The welfare branch also makes the pendant itself VISIBLE, while the login branch leaves
        // the pendant's own visibility as it was.
        if (isWelfare) {
            mWelfareContainer.setVisibility(VISIBLE)
            mLoginContainer.setVisibility(GONE)
            this@LoginGuidePendantView.setVisibility(VISIBLE)
            mWelfarePlaceHolderImgRedPacket?.setVisibility(VISIBLE)
        } else {
            mWelfareContainer.setVisibility(GONE)
            mLoginContainer.setVisibility(VISIBLE)
            mLoginPlaceHolderImgRedPacket?.setVisibility(VISIBLE)
        }
        handleRedPacketStyle(isWelfare)
        // The shake runs only for the login side and at most once it has started, because
        // mShowedLottie is set when the delayed play begins.
        if (!mShowedLottie && !isWelfare) {
            handleLoginGuideLottie()
        }
    }

    private fun getRedPacketResId(isOpened: Boolean): Int {
        return if (isOpened) R.drawable.red_packet_open else R.drawable.red_packet_closed
    }

    /**
     * Attaches the listener before scheduling playback so onAnimationStart is not missed; the
     * shake is shown after a 1000 ms delay, while the big-coin setup starts right away.
     */
    private fun handleLoginGuideLottie() {
        if (PatchProxy.applyVoid(this, LoginGuidePendantView::class.java, "3")) {
            return
        }
        mLoginGuideLottieView?.setAnimation(R.raw.login_guide_shake_anim)
        // A repeat count of 4 makes the shake play five times in total before onAnimationEnd
        // fires.
        mLoginGuideLottieView?.setRepeatCount(4)
        mLoginGuideLottieView?.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                if (PatchProxy.applyVoidOneRefs(animator, this, javaClass, "3")) {
                    return
                }
                mShowingLottie = true
                mLoginPlaceHolderImgRedPacket?.setVisibility(GONE)
            }

            // End and cancel do the same cleanup: restore the placeholder, hide the Lottie, drop
            // all listeners so a later setup does not stack callbacks, then run and clear any
            // deferred updateViewType.
            override fun onAnimationEnd(animator: Animator) {
                if (PatchProxy.applyVoidOneRefs(animator, this, javaClass, "1")) {
                    return
                }
                mShowingLottie = false
                mLoginPlaceHolderImgRedPacket?.setVisibility(VISIBLE)
                mLoginGuideLottieView?.setVisibility(GONE)
                mLoginGuideLottieView?.removeAllAnimatorListeners()
                if (mDelayUpdateViewTypeRunnable != null) {
                    Utils.runOnUiThread(mDelayUpdateViewTypeRunnable)
                    mDelayUpdateViewTypeRunnable = null
                }
            }

            override fun onAnimationCancel(animator: Animator) {
                if (PatchProxy.applyVoidOneRefs(animator, this, javaClass, "2")) {
                    return
                }
                mShowingLottie = false
                mLoginPlaceHolderImgRedPacket?.setVisibility(VISIBLE)
                mLoginGuideLottieView?.setVisibility(GONE)
                mLoginGuideLottieView?.removeAllAnimatorListeners()
                if (mDelayUpdateViewTypeRunnable != null) {
                    Utils.runOnUiThread(mDelayUpdateViewTypeRunnable)
                    mDelayUpdateViewTypeRunnable = null
                }
            }
        })

        Utils.runOnUiThreadDelay(Runnable {
            if (PatchProxy.applyVoidOneRefsWithListener(this, null, LoginGuidePendantView::class.java, "13")) {
                return@Runnable
            }
            mLoginGuideLottieView?.setVisibility(VISIBLE)
            mLoginGuideLottieView?.playAnimation()
            mShowedLottie = true
            PatchProxy.onMethodExit(LoginGuidePendantView::class.java, "13")
        }, 1000)

        handleBigCoinLottie()
    }

    /**
     * Returns the patch result when PatchProxy supplies one, otherwise null if the coin view is
     * absent, else Unit after setting it up.
     */
    private fun handleBigCoinLottie(): Unit? {
        val patchResult = PatchProxy.apply(this, LoginGuidePendantView::class.java, "4")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Unit?
        }
        val view = mLoginGuideBigCoinLottieView
        return view?.let { itView ->
            handleBigCoinLottie(itView)
        }
    }

    /**
     * Stops any earlier timer before creating a new one, so only one big-coin schedule is live at
     * a time.
     */
    private fun handleBigCoinLottie(view: LottieAnimationView) {
        view.enableMergePathsForKitKatAndAbove(true)
        view.setAnimation(R.raw.welfare_pendant_big_coin_lottie)
        // ScheduleHandler is built with 1000 and started with delayStart(760).
        mBigCoinScheduleHandler?.stop()
        mBigCoinScheduleHandler = ScheduleHandler(
            1000,
            ScheduleHandler.Task {
                if (PatchProxy.applyVoidTwoRefsWithListener(
                        view,
                        this,
                        null,
                        LoginGuidePendantView::class.java,
                        "14"
                    )
                ) {
                    return@Task
                }
                // Each run cancels the current play and replaces all listeners, so every play has
                // exactly one end listener and is counted once.
                view.cancelAnimation()
                view.removeAllAnimatorListeners()
                view.addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "1")) {
                            return
                        }
                        view.setVisibility(GONE)
                        // The counter is not reset here, so plays are counted across every
                        // schedule this pendant creates.
                        mBigCoinLottieShowTimes++
                        if (mBigCoinLottieShowTimes >= 5 && mBigCoinScheduleHandler != null) {
                            mBigCoinScheduleHandler!!.stop()
                            mBigCoinScheduleHandler = null
                        }
                    }
                })
                view.setVisibility(VISIBLE)
                view.playAnimation()
                PatchProxy.onMethodExit(LoginGuidePendantView::class.java, "14")
            })
        mBigCoinScheduleHandler!!.delayStart(760)
    }

    /**
     * Both overrides return true unconditionally.
     */
    override fun needToCheckVerticalOverlapped(): Boolean {
        return true
    }

    override fun isDraggable(): Boolean {
        return true
    }

    /**
     * Clearing the deferred runnable here keeps a later Lottie end or cancel from replaying
     * updateViewType after dismissal.
     */
    fun onDismiss() {
        if (PatchProxy.applyVoid(this, LoginGuidePendantView::class.java, "7")) {
            return
        }
        PendantsPositionManager.loginPendant = null
        if (mBigCoinScheduleHandler != null) {
            mBigCoinScheduleHandler!!.stop()
            mBigCoinScheduleHandler = null
        }
        mDelayUpdateViewTypeRunnable = null
    }

    /**
     * Close icons are hidden while dragging and, on release, only the icon on the side given by
     * isAtLeft for the current x is shown, copying the pendant's own visibility so a hidden
     * pendant shows neither; the event then goes to the base class, which still handles it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val patchResult = PatchProxy.applyOneRefs(event, this, LoginGuidePendantView::class.java, "8")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (isAtLeft(context, this.x)) {
                    mCloseIconLeft?.setVisibility(visibility)
                    mCloseIconRight?.setVisibility(GONE)
                } else {
                    mCloseIconLeft?.setVisibility(GONE)
                    mCloseIconRight?.setVisibility(visibility)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                mCloseIconLeft?.setVisibility(GONE)
                mCloseIconRight?.setVisibility(GONE)
            }
        }
        return super.onTouchEvent(event)
    }
}
