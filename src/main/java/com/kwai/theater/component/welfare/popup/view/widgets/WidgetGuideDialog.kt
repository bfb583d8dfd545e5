/*
 * Shows a guide dialog that asks the user to pin the app's home-screen widget. Once the widget is
 * added, the dialog switches to an added state that sends the user to the desktop to claim coins.
 * Pinning is requested through AppWidgetManager with a PendingIntent that broadcasts back to this
 * app, and widgetReceiver catches it, updates the views, sets addedFlag and cancels dismissTask.
 * If no broadcast arrives within 1.5 seconds of the request, dismissTask closes the dialog and
 * asks WelfareComponent to show its full dialog instead. The receiver is registered in
 * onViewCreated and unregistered in onDestroyView, and both coin amounts are parsed once at
 * construction.
 */
package com.kwai.theater.component.welfare.popup.view.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.kwai.theater.component.api.push.PushComponent
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.WelfareDrawables
import com.kwai.theater.component.welfare.WelfareLayoutIds
import com.kwai.theater.component.welfare.WelfareResIds
import com.kwai.theater.component.welfare.WelfareViewIds
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.base.compact.BaseDialogFragment
import com.kwai.theater.framework.core.components.ComponentManager
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.logging.SdkVersion
import com.kwai.theater.framework.core.model.DialogInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.framework.core.utils.toast.ToastUtils
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2
import com.velbeno.utility.RomUtils
import java.util.concurrent.atomic.AtomicBoolean

class WidgetGuideDialog(private val autoAdd: Boolean, private val dialogInfo: DialogInfo) :
    BaseDialogFragment() {

    companion object {
        /**
         * Used both as the action of the pin callback broadcast and as the action widgetReceiver
         * filters on, so the two stay in step.
         */
        private const val ACTION_NAME = "WidgetAutoSetting"
    }

    private var shortcutIcon: ImageView? = null
    private var titleText: TextView? = null
    private var subtitleText: TextView? = null
    private var actionText: TextView? = null
    private var animationView: LottieAnimationView? = null
    private var iconImage: ImageView? = null
    private var amountText: TextView? = null

    /**
     * Stays -1 unless a prefixed amount parses. Any value not above zero makes onViewCreated show
     * the generic title and an empty amount.
     */
    private var watchAmount = -1
    /**
     * Amount shown in the added state. It stays 200 unless amountDisplay parses to a positive
     * number.
     */
    private var displayAmount = 200
    /**
     * Set when the pin broadcast arrives, so a late dismissTask run does not close a dialog
     * already showing the added state.
     */
    private val addedFlag = AtomicBoolean(false)

    private val dismissTask = object : TaskRunnable() {
        override fun doTask() {
            // Acts only while the host activity is alive, the dialog is visible and no widget was
            // added; otherwise the scheduled run does nothing.
            if (activity != null && activity?.isFinishing == false && activity?.isDestroyed == false && isVisible && !addedFlag.get()) {
                dismiss()
                val welfareComponent = ComponentManager.get(WelfareComponent::class.java) as WelfareComponent
                welfareComponent.showFullDialog(activity as FragmentActivity, dialogInfo, false, true)
            }
        }
    }
    private val widgetReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context?, intent: Intent?) {
            try {
                when (intent?.action) {
                    ACTION_NAME -> {
                        // This broadcast is the pin success callback from createBroadcastIntent.
                        // Handling it switches to the added state and cancels the pending fallback
                        // dismissal.
                        ToastUtils.show("添加成功，可以领奖啦")
                        updateViews()
                        addedFlag.set(true)
                        ThreadUtils.removeFromMainThread(dismissTask)
                        // Reported with true, the same element name the desktop click uses.
                        reportShow(true)
                    }
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }
    private val intentFilter = IntentFilter().apply {
        addAction(ACTION_NAME)
    }

    init {
        val amount = dialogInfo.amount
        // Both parses share one try. A non-integer after the prefix throws, is logged, and also
        // skips the amountDisplay parse, leaving displayAmount at 200.
        try {
            if (!TextUtils.isEmpty(amount)) {
                // Only amounts with this two-character prefix are read, and substring(2) drops the
                // prefix. For example, "最高300" gives watchAmount 300, while any other amount
                // leaves it at -1.
                if (amount.startsWith("最高")) {
                    watchAmount = amount.substring(2).toInt()
                }
            }
            val display = dialogInfo.popupInfo.amountDisplay
            if (!TextUtils.isEmpty(display)) {
                val value = display.toInt()
                // Zero or negative values are ignored, so "0" keeps the default 200.
                if (value > 0) {
                    displayAmount = value
                }
            }
        } catch (e: Exception) {
            Logger2.logException(e)
        }
    }

    override fun getLayoutId(): Int {
        return if (ThemeUtils.isDarkTheme()) {
            WelfareLayoutIds.widgetGuideDarkLayout
        } else {
            WelfareLayoutIds.widgetGuideLayout
        }
    }

    private fun onDesktopClick(v: View) {
        reportClick(true)
        // Wired up only by updateViews, that is, in the added state. It moves the last activity's
        // task back and dismisses.
        LifecycleManager.getInstance().getLastActivity().moveTaskToBack(true)
        dismiss()
    }

    private fun onAddWidgetClick(v: View) {
        val pushComponent = ComponentManager.get(PushComponent::class.java)
        // With no widget class from PushComponent, the click does nothing.
        pushComponent?.widgetClass?.let {
            try {
                val context = ServiceProvider.getContext()
                val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
                // The third argument is the success callback: the system sends it once the widget
                // is pinned, and widgetReceiver turns it into the added state.
                appWidgetManager.requestPinAppWidget(
                    ComponentName(context, it),
                    null,
                    createBroadcastIntent(ACTION_NAME)
                )
                // Scheduled only after the request call returns, so a throw above skips both the
                // fallback dismissal and the click report.
                ThreadUtils.runOnMainThreadDelayed(dismissTask, 1500)
                reportClick(false)
            } catch (e: Exception) {
                Logger2.logException(e)
            }
        }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun startPulseAnimation() {
        iconImage?.let {
            // Scaling pivots on a fixed point 76dp by 28dp from the view's top-left. After 450ms
            // at 1.52x, ImageSwapListener swaps the image, and the view keeps the final scale.
            it.pivotX = ViewUtils2.dp2px(it.context, 76f).toFloat()
            it.pivotY = ViewUtils2.dp2px(it.context, 28f).toFloat()
            var holderX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.52f)
            var holderY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.52f)
            val animatorSet = ObjectAnimator.ofPropertyValuesHolder(it, holderX, holderY).apply {
                duration = 450
                interpolator = PathInterpolator(0.51f, 0f, 0.67f, 1f)
            }
            animatorSet.addListener(ImageSwapListener(it))
            animatorSet.start()
        }
    }

    private fun updateViews() {
        // Switches the dialog to the added state. The action button's listener is replaced, so it
        // now goes to the desktop instead of requesting another pin.
        shortcutIcon?.visibility = View.VISIBLE
        titleText?.text = "点击喜番组件，最高领"
        subtitleText?.text = "已成功添加看剧赚钱组件"
        actionText?.text = "去桌面点击领金币"
        actionText?.setOnClickListener { onDesktopClick(it) }
        amountText?.text = "${displayAmount}金币"
        startLottieAnimation()
        startPulseAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated and drops any pending fallback, so neither
        // the receiver nor dismissTask acts after the views are gone.
        ServiceProvider.getApplication().unregisterReceiver(widgetReceiver)
        ThreadUtils.removeFromMainThread(dismissTask)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LifecycleManager.getInstance().getCurrentActivity()?.window?.navigationBarColor =
            Color.WHITE
        ServiceProvider.getApplication().registerReceiver(widgetReceiver, intentFilter)
        actionText = view.findViewById(WelfareViewIds.actionButton)
        // requestPinAppWidget exists from API 26, and the pin flow is offered only on these ROMs.
        // Elsewhere the action button has no listener until updateViews sets one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isEmotion() || RomUtils.isOppo())) {
            SdkVersion.supportsWidgetPin = true
            actionText?.setOnClickListener { onAddWidgetClick(it) }
        }
        view.findViewById<FrameLayout>(WelfareViewIds.closeLayout).setOnClickListener {
            onCloseClick(it)
        }
        shortcutIcon = view.findViewById(WelfareViewIds.shortcutIcon)
        titleText = view.findViewById(WelfareViewIds.titleText)
        subtitleText = view.findViewById(WelfareViewIds.subtitleText)
        animationView = view.findViewById(WelfareViewIds.animationView)
        iconImage = view.findViewById(WelfareViewIds.iconImage)
        amountText = view.findViewById(WelfareViewIds.amountText)
        // "最高0" or an unparsed amount leaves watchAmount at or below zero. That swaps the title
        // for the generic one and clears the amount.
        if (watchAmount > 0) {
            amountText?.text = "${watchAmount}金币"
        } else {
            titleText?.text = "看剧奖励天天领"
            amountText?.text = ""
        }
        // autoAdd opens the dialog directly in the added state, and the show is then reported with
        // the desktop element name instead of the add one.
        if (autoAdd) {
            updateViews()
        }
        reportShow(autoAdd)
    }

    private fun createBroadcastIntent(actionName: String): PendingIntent {
        // setPackage keeps the broadcast addressed to this app's package.
        val intent = Intent(actionName).setPackage(ServiceProvider.getApplication().packageName)
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
        // rather than creating new ones.
        val flag = if (Build.VERSION.SDK_INT > 23) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        return PendingIntent.getBroadcast(ServiceProvider.getApplication(), 0, intent, flag)
    }

    /**
     * isDesktop picks the element name: true for the added or desktop state, false for the
     * add-widget prompt. reportShow uses the same pair.
     */
    private fun reportClick(isDesktop: Boolean) {
        ConanReporter.reportClick(
            ClickMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName(if (isDesktop) "TUBE_CLICK_COMPONENTS_POPUP" else "TUBE_ADD_COMPONENTS_POPUP")
        )
    }

    private fun reportShow(isDesktop: Boolean) {
        ConanReporter.reportShow(
            ShowMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName(if (isDesktop) "TUBE_CLICK_COMPONENTS_POPUP" else "TUBE_ADD_COMPONENTS_POPUP")
        )
    }

    private fun startLottieAnimation() {
        animationView?.let {
            it.j()
            it.s()
            it.m(true)
            // The guide animation is loaded, set to repeat indefinitely and made visible.
            // LottieHideListener, passed to f, sets the view GONE on end or cancel.
            it.setAnimation(WelfareResIds.widgetGuideAnimation)
            it.repeatCount = ValueAnimator.INFINITE
            it.visibility = View.VISIBLE
            it.f(LottieHideListener(it))
            it.r()
        }
    }

    /**
     * Swaps in the theme-specific still image once the pulse ends, checking the theme at that
     * moment.
     */
    private class ImageSwapListener(private val imageView: ImageView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            imageView.setImageResource(
                if (ThemeUtils.isDarkTheme()) {
                    WelfareDrawables.dialogImageDark
                } else {
                    WelfareDrawables.dialogImage
                }
            )
        }
    }

    private class LottieHideListener(private val view: LottieAnimationView) :
        AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator?) {
            view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
            view.visibility = View.GONE
        }
    }
}
