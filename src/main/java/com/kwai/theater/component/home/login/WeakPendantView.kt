/*
 * Shows a simpler floating login pendant with one container, a circular progress bar and either a
 * coin count or a hint. The constructor finds the views and binds the pendant to PendantManager.
 * setLoginVisible reads the coin count and progress from TaskComponent and switches between the
 * coin layout and the hint layout. A click on the container routes by the login state at that
 * moment. Either dismiss view hides the pendant, marks it closed and unbinds it from
 * PendantManager.
 */
package com.kwai.theater.component.home.login

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.kwai.theater.component.api.task.TaskComponent
import com.kwai.theater.component.base.widget.CircularProgressBar
import com.kwai.theater.component.base.widget.pendant.PendantConfig
import com.kwai.theater.component.base.widget.pendant.PendantManager
import com.kwai.theater.component.home.HomeIds
import com.kwai.theater.component.home.HomeLayoutIds
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.utils.ScreenUtils
import com.kwai.theater.utility.ViewUtils

/**
 * The PendantConfig values here match LoginPendantView2: 194, the screen width in dp minus 74, 5,
 * 5, the status bar height in dp and 58.
 */
class WeakPendantView(context: Context, private val listener: LoginCallback) : LoginPendantView(
    context, PendantConfig(
        184 + 10F,
        ViewUtils.px2dp(context, ScreenUtils.getScreenWidth(context)).toFloat() - 74,
        5F,
        5F, ViewUtils.px2dp(
            context, ViewUtils.getStatusBarHeight(
                context
            )
        ).toFloat(), 58F
    )
) {
    private var progressBar: CircularProgressBar? = null
    private var dismissView: View? = null
    private var welfareView: View? = null
    private var coinCountText: TextView? = null
    private var hintText: TextView? = null
    private var container: ViewGroup? = null
    private var actionText: TextView? = null
    private var iconImage: ImageView? = null
    /**
     * Once set by a dismiss click, this is never cleared here, so setLoginVisible keeps the
     * pendant hidden.
     */
    private var closed = false

    init {
        initViews(this)
        // 手动绑定
        PendantManager.instance.bindPendant(this)
    }
    override fun getChildView(): View {
        return FrameLayout.inflate(
            getContext(),
            HomeLayoutIds.login_floating_layout_weak, null
        )
    }

    /**
     * The closed check comes first, and the method returns without changes when TaskComponent is
     * missing. Progress is applied only for a density from 0 to 1: 0.4 is applied, while 1.5 is
     * ignored and the bar keeps its previous progress.
     */
    override fun setLoginVisible(isLoggedIn: Boolean) {
        if (closed) {
            setVisibility(GONE)
            return
        }

        val taskComponent = ComponentManager.getComponent(TaskComponent::class.java) ?: return

        val coin = taskComponent.pageWidth
        val density = taskComponent.density
        if (0 <= density && density <= 1) {
            progressBar?.setProgress(density)
        }
        // With a coin count of 7, the icon and hint are hidden, the count shows "7" and the action
        // text depends on the login state. With a count of 0 or less, the icon and hint are shown
        // instead.
        if (coin > 0) {
            iconImage?.setVisibility(GONE)
            hintText?.setVisibility(GONE)

            coinCountText?.setVisibility(VISIBLE)
            coinCountText?.setText(coin.toString())

            actionText?.setVisibility(VISIBLE)
            actionText?.setText(if (isLoggedIn) "去看剧" else "去登录")
        } else {
            iconImage?.setVisibility(VISIBLE)
            hintText?.setVisibility(VISIBLE)

            hintText?.setText(if (isLoggedIn) "去看剧" else "登录赚钱")

            actionText?.setVisibility(GONE)
            coinCountText?.setVisibility(GONE)
        }
    }

    /**
     * The login state is read from LoginManager at click time, not from the last value passed to
     * setLoginVisible.
     */
    private fun onPendantClick(view: View?) {
        if (LoginManager.getInstance().isLoggedIn) {
            listener.onLoginSuccess()
        } else {
            listener.onLoginCancel()
        }
    }

    private fun onDismissClick(view: View?) {
        setVisibility(GONE)
        closed = true
        clearCallback()
    }

    private fun onWelfareDismissClick(view: View?) {
        setVisibility(GONE)
        closed = true
        clearCallback()
    }

    /**
     * Unbinding from PendantManager is the only cleanup here, because this pendant runs no
     * animations or schedules.
     */
    private fun clearCallback() {
        PendantManager.instance.bindPendant(null)
    }

    /**
     * This follows the same rule as LoginPendantView2 but uses isOnLeftSide() with no arguments.
     * The view on the pendant's side takes the pendant's visibility on release, and both views are
     * hidden while moving.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.getAction()
        if (action == MotionEvent.ACTION_UP) {
            if (isOnLeftSide()) {
                dismissView?.visibility = getVisibility()
                welfareView?.visibility = GONE
            } else {
                dismissView?.visibility = GONE
                welfareView?.visibility = getVisibility()
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            dismissView?.visibility = GONE
            welfareView?.visibility = GONE
        }
        return super.onTouchEvent(event)
    }

    /**
     * Only dismissView starts hidden. onTouchEvent later decides which of dismissView and
     * welfareView to show.
     */
    private fun initViews(rootView: View) {
        progressBar = rootView.findViewById(HomeIds.progress_bar)
        actionText = rootView.findViewById(HomeIds.action_text)
        coinCountText = rootView.findViewById(HomeIds.coin_count_text)
        hintText = rootView.findViewById(HomeIds.hint_text)
        dismissView = rootView.findViewById(HomeIds.dismiss_left)
        welfareView = rootView.findViewById(HomeIds.dismiss_right)
        container = rootView.findViewById(HomeIds.pendant_container)
        iconImage = rootView.findViewById(HomeIds.pendant_icon)
        container?.setOnClickListener(View.OnClickListener { v: View? -> this.onPendantClick(v) })
        dismissView?.setOnClickListener(View.OnClickListener { v: View? -> this.onDismissClick(v) })
        dismissView?.setVisibility(GONE)

        welfareView?.setOnClickListener(View.OnClickListener { v: View? -> this.onWelfareDismissClick(v) })
    }

    override fun isTouchable(): kotlin.Boolean {
        return true
    }
}
