/*
 * A floating, draggable pendant that shows either a welfare amount with a circular progress bar,
 * or an image with a prompt, and sends taps to the welfare or the login callback depending on the
 * login state. The init block binds the child views and registers the pendant with
 * PendantsPositionManager. Closing it through either back button hides it, sets mClosed and clears
 * that registration. When a drag ends, only the back button on the side where the pendant rests is
 * shown. updateViewType refreshes the content from WelfareComponent, and once the pendant is
 * closed it only keeps it hidden.
 */
package com.kwai.theater.component.home.login

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.base.widget.CircularProgressBar
import com.kwai.theater.component.base.widget.pendant.PendantViewConfig
import com.kwai.theater.component.base.widget.pendant.PendantsPositionManager
import com.kwai.theater.component.home.R
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.utils.SystemUtils
import com.kwai.theater.utility.ViewUtils

class WeakLoginGuidePendantView(
    context: Context,
    private val listener: BaseLoginGuidePendantView.ClickListener
) : BaseLoginGuidePendantView(
    context, PendantViewConfig(
        194F,
        ViewUtils.px2dip(context, SystemUtils.getScreenWidth(context))
            .toFloat() - 74F,
        5F,
        5F,
        ViewUtils.px2dip(context, ViewUtils.getStatusBarHeight(context))
            .toFloat(),
        58F
    )
) {
    private var mBottomText: TextView? = null
    /**
     * Set to true only by the back buttons and never reset here, so after a close every later
     * updateViewType call hides the pendant again.
     */
    private var mClosed = false
    private var mLeftBack: View? = null
    private var mNumber: TextView? = null
    private var mPendantContainer: ViewGroup? = null
    private var mPendantImage: ImageView? = null
    private var mProgressBar: CircularProgressBar? = null
    private var mRightBack: View? = null
    private var mTopText: TextView? = null

    /**
     * Listeners are set before the pendant is handed to PendantsPositionManager, so the manager
     * only ever holds a fully bound pendant.
     */
    init {
        doBindView(this)
        PendantsPositionManager.setLoginPendant(this)
    }

    private fun doBindView(view: View) {
        mProgressBar =
            view.findViewById(R.id.circular_progress_bar)
        mBottomText =
            view.findViewById(R.id.login_pendant_bottom_text)
        mNumber = view.findViewById(R.id.login_pendant_number)
        mTopText = view.findViewById(R.id.login_pendant_text)
        mLeftBack = view.findViewById(R.id.left_back)
        mRightBack = view.findViewById(R.id.right_back)
        mPendantContainer =
            view.findViewById(R.id.pendant_container)
        mPendantImage =
            view.findViewById(R.id.welfare_pendant_image)
        mPendantContainer?.setOnClickListener {
            // The login state is read at tap time, not at bind time, so logging in later changes
            // which callback a tap reaches without rebinding.
            if (LoginManager.getInstance().isLogin) {
                listener.onWelfareClick()
            } else {
                listener.onLoginClick()
            }
        }
        mLeftBack?.setOnClickListener {
            visibility = GONE
            mClosed = true
            onDismiss()
        }
        // The left button starts hidden, and the right one keeps its layout visibility until the
        // first drag ends in onTouchEvent.
        mLeftBack?.visibility = GONE
        mRightBack?.setOnClickListener {
            visibility = GONE
            mClosed = true
            onDismiss()
        }
    }

    /**
     * Passing null drops this pendant from PendantsPositionManager, so the manager no longer holds
     * a pendant that has been closed.
     */
    private fun onDismiss() {
        PendantsPositionManager.setLoginPendant(null)
    }

    override fun getChildView(): View =
        FrameLayout.inflate(context, R.layout.login_floating_layout_weak, null)

    override fun isDraggable(): Boolean {
        return true
    }

    /**
     * A move hides both back buttons. On release, only the button on the pendant's side is shown,
     * and it copies the pendant's own visibility, so a hidden pendant never reveals a button. The
     * event still goes to super, which keeps the base class's drag handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                mLeftBack?.visibility = GONE
                mRightBack?.visibility = GONE
            }

            MotionEvent.ACTION_UP -> {
                if (isAtLeft()) {
                    mLeftBack?.visibility = visibility
                    mRightBack?.visibility = GONE
                } else {
                    mLeftBack?.visibility = GONE
                    mRightBack?.visibility = visibility
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun updateViewType(isLogin: Boolean) {
        if (mClosed) {
            visibility = GONE
            return
        }
        val welfareComponent: WelfareComponent =
            ComponentsManager.get(
                WelfareComponent::class.java
            ) ?: return
        val pendantAmount: Int = welfareComponent.currentWelfarePendantAmount
        val pendantProgress: Float = welfareComponent.currentWelfarePendantProgress
        // A value outside 0..1, such as 1.5 or -1, is ignored, and the bar keeps its previous
        // progress.
        if (pendantProgress in 0.0f..1.0f) {
            mProgressBar?.setProgress(pendantProgress)
        }
        // For an amount of 30, the number shows "30" with the bottom label below it. For 0 or a
        // negative amount, the image and the top prompt are shown instead.
        if (pendantAmount > 0) {
            mPendantImage?.visibility = GONE
            mTopText?.visibility = GONE
            mNumber?.visibility = VISIBLE
            mNumber?.text = pendantAmount.toString()
            mBottomText?.visibility = VISIBLE
            mBottomText?.text = if (isLogin) "去看剧" else "去登录"
        } else {
            mPendantImage?.visibility = VISIBLE
            mTopText?.visibility = VISIBLE
            mTopText?.text = if (isLogin) "去看剧" else "登录赚钱"
            mBottomText?.visibility = GONE
            mNumber?.visibility = GONE
        }
    }
}
