/*
 * Shows a one-time hint bubble on the REC_FEED home tab and keeps it out of the way of a competing
 * bubble. onBind registers three inputs: tab selections, global popup show and dismiss
 * notifications, and EventBus events about the last-watch view. Tab selections and the
 * LastWatchViewBecomeSmall event both lead into createPopupShow, which checks the shared flags
 * before building the bubble. Once the bubble has shown, a stored key-value flag blocks later
 * attempts. Its first dismissal unregisters every listener, so the presenter stops reacting after
 * one display.
 */
package com.kwai.theater.component.home.tab.presenter

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.kwai.theater.component.base.event.LastWatchViewBecomeSmall
import com.kwai.theater.component.base.history.event.ShowLastWatchEvent
import com.kwai.theater.component.base.home.HomeTabSelectNotifier
import com.kwai.theater.component.home.R
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.wrapper.WrapperUtils
import com.kwai.theater.framework.popup.KwaiBubbleBuilder
import com.kwai.theater.framework.popup.KwaiBubbleOption
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager
import com.kwai.theater.framework.popup.bubble.BubbleInterface
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupGlobalConfig
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HotTubeHintPresenter : HomeTabBasePresenter() {
    /**
     * True only while the latest tab selection was REC_FEED; createPopupShow refuses to show
     * without it.
     */
    private var mCurrentIsRecFeed = false

    /**
     * Set once the last-watch view has shrunk, so a later REC_FEED selection can show the bubble
     * even when a last-watch bubble was pending.
     */
    private var mHasBecomeSmall = false

    private var mHotTubePopup: Popup? = null

    /**
     * Tracks the popup with id mineChaseHintBubble, which takes priority over this bubble.
     */
    private var mIsMineChaseBubbleShowing = false

    /**
     * Set by ShowLastWatchEvent. While it is true and the view has not shrunk, selecting REC_FEED
     * waits instead of showing the bubble.
     */
    private var mLastWatchBubbleNeedShow = false

    private var mHomeTabListener: HomeTabSelectNotifier.Listener =
        HomeTabSelectNotifier.Listener { position: Int, tabName: String? ->
            Logger.d(
                "HotTubeHintPresenter",
                "HomeTabSelectNotifier Listener triggered, position: $position, tabName: $tabName, mHasBecomeSmall: $mHasBecomeSmall"
            )
            // Cleared before the early return, so a stale REC_FEED value cannot let a later
            // LastWatchViewBecomeSmall show the bubble on another tab.
            mCurrentIsRecFeed = false
            if (isShowedHintBubble) {
                Logger.d("HotTubeHintPresenter", "HotTubeHintBubble has showed!")
                return@Listener
            }
            if ("REC_FEED" == tabName) {
                mCurrentIsRecFeed = true
                Logger.d(
                    "HotTubeHintPresenter",
                    "HotTubeHintBubble mLastWatchBubbleNeedShow： $mLastWatchBubbleNeedShow || mHasBecomeSmall：$mHasBecomeSmall"
                )
                // With a last-watch bubble pending and the view not yet small, nothing shows here;
                // the later LastWatchViewBecomeSmall event retries through createPopupShow.
                if (!mLastWatchBubbleNeedShow || mHasBecomeSmall) {
                    Logger.d("HotTubeHintPresenter", "HotTubeHintBubble prepare to show!")
                    createPopupShow()
                }
            } else {
                // Leaving REC_FEED hides the bubble if it is currently showing.
                hideHotTubeHintBubbleView()
            }
        }

    private val mStateListener = object : IPopupGlobalStateListener {
        override fun onPopupDiscard(activity: Activity, popup: Popup) {
        }

        override fun onPopupShow(activity: Activity, popup: Popup) {
            // When the competing bubble appears, the flag blocks new attempts and any bubble of
            // ours is discarded.
            if ("mineChaseHintBubble" == popup.popupId) {
                mIsMineChaseBubbleShowing = true
                mHotTubePopup?.discard()
            }
        }

        override fun onPopupDismiss(activity: Activity, popup: Popup) {
            if ("mineChaseHintBubble" == popup.popupId) {
                mIsMineChaseBubbleShowing = false
            }
        }
    }

    private fun createPopupShow() {
        // The competing bubble wins, the bubble only belongs on REC_FEED, and a bubble already on
        // screen is not shown twice.
        if (mIsMineChaseBubbleShowing) return
        if (!mCurrentIsRecFeed) return
        if (mHotTubePopup != null && mHotTubePopup?.isShowing == true) return
        PopupGlobalConfig.init(ServiceProvider.getApplication())
        // The vertical anchor adds the status bar height to 59dp, so a device with a 24dp status
        // bar anchors at 83dp, 6dp horizontally.
        val builder = KwaiBubbleBuilder(activity, DIALOG_TYPE.BUBBLE, "hotTubeHintBubble")
            .setPosition(BubbleInterface.Position.RIGHT)
            .setAnchorPosition(
                ViewUtils.dip2px(
                    activity, 6f
                ), ViewUtils.dip2px(
                    activity, 59f
                ) + ViewUtils.getStatusBarHeight(activity)
            )
            .setCanceledOnTouchOutside(true)
            .setCancelable(true)
            .setPenetrateOutsideTouchEvent(true, true)
            .setInAnimatorProvider { view: View ->
                val animator = ObjectAnimator.ofFloat(
                    view, View.ALPHA, 0f, 1f
                )
                // Both the fade-in and fade-out take 100 ms.
                animator.duration = 100
                animator
            }
            .setOutAnimatorProvider { view: View ->
                val animator = ObjectAnimator.ofFloat(
                    view, View.ALPHA, 1f, 0f
                )
                animator.duration = 100
                animator
            }
        // Auto-dismisses after 5000 ms if it was not closed earlier.
        builder.setDefaultOption(KwaiBubbleOption.LV_S)
            .setAutoDismiss(true).setShowDuration(5000)
            .setOnVisibilityListener(object : PopupInterface.OnVisibilityListener {
                override fun onShow(popup: Popup) {
                    Logger.d("HotTubeHintPresenter", "HotTubeHintBubble show success")
                    // Storing the flag when the bubble shows means it counts as seen even if it is
                    // dismissed at once.
                    recordHintBubbleShowed()
                }

                override fun onDismiss(popup: Popup, reason: Int) {
                    // Any dismissal unregisters all listeners, so no later tab selection or event
                    // reaches this presenter.
                    unRegisterListeners()
                }
            })
        builder.setOnViewStateCallback { _, inflater: LayoutInflater, viewGroup, _ ->
            val view = LayoutInflater.from(
                WrapperUtils.wrapContextIfNeed(
                    inflater.context
                )
            ).inflate(R.layout.hot_tube_hint_layout, viewGroup, false)
            val close_btn = view.findViewById<ImageView>(R.id.hint_close_btn)
            // The close button goes through the same hide path as leaving the tab.
            close_btn.setOnClickListener { view: View? ->
                Logger.d("HotTubeHintPresenter", "HotTubeHintBubble click close!")
                hideHotTubeHintBubbleView()
            }
            view
        }
        // Keeps the handle so tab changes, the close button and the competing bubble can dismiss
        // or discard it.
        mHotTubePopup = builder.show()
    }

    /**
     * Read from the th_sp_common key-value store and false when unset; once true, tab selections
     * and LastWatchViewBecomeSmall both stop before showing.
     */
    private val isShowedHintBubble: Boolean
        get() = KvUtils.getBoolean(
            "th_sp_common",
            "sp_key_rec_feed_merge_hint_bubble_show", false
        )

    private fun recordHintBubbleShowed() {
        KvUtils.putBoolean(
            "th_sp_common",
            "sp_key_rec_feed_merge_hint_bubble_show", true
        )
    }

    private fun hideHotTubeHintBubbleView() {
        if (mHotTubePopup != null) {
            // The popup is dismissed and the reference dropped only while it is showing; a popup
            // that is not showing keeps its reference.
            if (mHotTubePopup?.isShowing != false) {
                mHotTubePopup?.dismiss()
                mHotTubePopup = null
            }
        }
    }

    /**
     * Called from both the bubble's onDismiss and onUnbind, so it can run twice.
     */
    private fun unRegisterListeners() {
        HomeTabSelectNotifier.getInstance().unregister(mHomeTabListener)
        KwaiPopupGlobalStateManager.removeListener(mStateListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onBind() {
        super.onBind()
        HomeTabSelectNotifier.getInstance().register(mHomeTabListener)
        KwaiPopupGlobalStateManager.addListener(mStateListener)
        // Registering delivers any pending sticky LastWatchViewBecomeSmall or ShowLastWatchEvent
        // at once, on the main thread.
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Hides before unregistering so no bubble outlives the binding.
        hideHotTubeHintBubbleView()
        unRegisterListeners()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: LastWatchViewBecomeSmall) {
        // Removing the sticky event consumes it, so a later registration does not replay it.
        EventBus.getDefault().removeStickyEvent(event)
        // 底部浮窗出来后显示气泡
        if (isShowedHintBubble) return
        // Shows only if REC_FEED is the current tab. Otherwise the flag set below lets the next
        // REC_FEED selection show it.
        createPopupShow()
        mHasBecomeSmall = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: ShowLastWatchEvent) {
        // Under the new rule only events with postion 0 count; otherwise every event does.
        if (ConfigManagerSingle.getInstance().tubeShowLastWatchViewNewRule()) {
            if (event.postion != 0) return
        }
        // Never cleared, and this sticky event is not removed, so it replays on each later
        // registration.
        mLastWatchBubbleNeedShow = true
    }

    companion object {
        private const val TAG = "HotTubeHintPresenter"
    }
}
