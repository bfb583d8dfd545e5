/*
 * Shows a dialog that asks the user to pin a home-screen widget and then switches to an "added"
 * state that points them to a coin reward. The constructor parses two reward amounts from
 * DialogInfo. onViewCreated registers a broadcast receiver and binds the views. On API 26+ with
 * the matching ROM checks, the button calls requestPinAppWidget with a PendingIntent that
 * broadcasts WIDGET_AUTO. If that broadcast arrives, the receiver switches the views, sets
 * mAutoAdded and cancels the delayed runnable. Otherwise, 1500 ms after the click, the runnable
 * dismisses this dialog and opens the widget guide dialog.
 */
package com.kwai.theater.component.welfare.popup.view.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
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
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.component.api.push.PushComponent
import com.kwai.theater.component.api.task.WelfareComponent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.welfare.R
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
import com.kwai.theater.framework.core.AppFlavor
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.model.DialogInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.framework.core.utils.toast.AppToastUtil
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.RomUtils

import java.util.concurrent.atomic.AtomicBoolean

/**
 * When added is true the widget is treated as already pinned, so the view opens straight in the
 * added state; dialogInfo supplies both amounts and is handed on to the guide dialog used as
 * fallback.
 */
class WidgetAutoSettingDialogFragment(
    private val added: Boolean = false,
    private val dialogInfo: DialogInfo
) :
    BaseKSDialogFragment() {
    companion object {
        /**
         * The same action string feeds the IntentFilter and the pin callback's Intent, so the
         * receiver reacts only to the broadcast built in buildBroadCastPendingIntent.
         */
        const val WIDGET_AUTO = "WidgetAutoSetting"
    }

    private var mTitleText: TextView? = null
    /**
     * Stays -1 unless parsing succeeds; onViewCreated then shows the daily hint and a blank amount
     * instead of a coin figure.
     */
    private var mWatchTubeAmount: Int = -1
    /**
     * Default kept unless popupInfo.amountDisplay parses to a positive integer.
     */
    private var mWidgetAmount: Int = 200
    private var mAmountText: TextView? = null
    private var mButtonText: TextView? = null
    private var mClickGuideHandLottieView: LottieAnimationView? = null
    private var mWidgetImage: ImageView? = null
    private var mCheckedIcon: ImageView? = null
    private var mHintText: TextView? = null
    private var mIntentFilter: IntentFilter
    /**
     * Set by the receiver and read by the fallback runnable; once true the runnable returns
     * without dismissing.
     */
    private var mAutoAdded: AtomicBoolean = AtomicBoolean(false)

    init {
        val amount = dialogInfo.amount
        try {
            if (!TextUtils.isEmpty(amount)) {
                // Only amounts containing the marker are parsed; substring(2) drops two leading
                // characters, so the marker followed by "300" gives 300, while any non-digit tail
                // makes parseInt throw and leaves -1.
                if (amount.contains("最高")) {
                    val watchAmountStr = amount.substring(2)
                    mWatchTubeAmount = Integer.parseInt(watchAmountStr)
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        try {
            val amountDisplay: String? = dialogInfo.popupInfo.amountDisplay

            if (!TextUtils.isEmpty(amountDisplay)) {
                // A non-numeric value throws and is logged; "0" or a negative number is ignored,
                // so "0" keeps 200 while "350" gives 350.
                val widgetAmount = Integer.parseInt(amountDisplay)
                if (widgetAmount > 0) {
                    mWidgetAmount = widgetAmount
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        val filter = IntentFilter()
        filter.addAction(WIDGET_AUTO)
        mIntentFilter = filter
    }

    override fun onDestroyView() {
        if (PatchProxy.applyVoid(this, WidgetAutoSettingDialogFragment::class.java, "2")) {
            return
        }
        super.onDestroyView()
        // Undoes the registration in onViewCreated, using the same application context.
        ServiceProvider.getApplication().unregisterReceiver(mBroadcastReceiver)
        // Drops a pending fallback so it cannot dismiss this dialog or open the guide dialog after
        // the view is gone.
        Utils.removeUiThreadCallbacks(mChangeFragmentRunnable)
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_setting_auto_dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, WidgetAutoSettingDialogFragment::class.java, "1")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState)
        // Colours the navigation bar of the current activity's window, not the dialog's own
        // window.
        val window = ActivityContext.getInstance().currentActivity?.getWindow()
        window?.setNavigationBarColor(Color.WHITE)
        // Registered before any click handler exists, so the pin confirmation cannot arrive before
        // the receiver is listening.
        ServiceProvider.getApplication().registerReceiver(mBroadcastReceiver, mIntentFilter)
        mButtonText = view.findViewById<TextView>(R.id.widget_dialog_button)

        // requestPinAppWidget needs API 26, and only these ROMs get the pin action; elsewhere the
        // button has no listener until updateViewsToAddedStatus sets one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (RomUtils.isEmotion() || RomUtils.isOppo())) {
            AppEnv.autoPinWidget = true
            mButtonText?.setOnClickListener({
                if (PatchProxy.applyVoidTwoRefsWithListener(this, it, null, WidgetAutoSettingDialogFragment::class.java, "9")) return@setOnClickListener
                var widgetProviderClass: Class<*>? = null
                val component = ComponentsManager.get(
                    PushComponent::class.java
                )
                if (component != null) {
                    widgetProviderClass = component.getWidgetProviderClass()
                }
                // With no PushComponent or no provider class, the click does nothing beyond the
                // guard calls.
                if (widgetProviderClass != null) {
                    try {
                        val context = ServiceProvider.getContext()
                        context.getSystemService(AppWidgetManager::class.java)
                            .requestPinAppWidget(
                                ComponentName(context, widgetProviderClass), null,
                                buildBroadCastPendingIntent(WIDGET_AUTO)
                            )
                        // Starts the 1500 ms fallback; a WIDGET_AUTO broadcast arriving first
                        // removes it in the receiver.
                        Utils.runOnUiThreadDelay(mChangeFragmentRunnable, 1500)
                        logClick(false)
                    } catch (e: Exception) {
                        Logger.printStackTrace(e)
                    }
                }
                PatchProxy.onMethodExit(WidgetAutoSettingDialogFragment::class.java, "9")
            })
        }
        val mBtnClose = view.findViewById<FrameLayout>(R.id.btn_close)
        mBtnClose.setOnClickListener({
            if (PatchProxy.applyVoidTwoRefsWithListener(this, it, null, WidgetAutoSettingDialogFragment::class.java, "10")) return@setOnClickListener
            dismiss()
            PatchProxy.onMethodExit(WidgetAutoSettingDialogFragment::class.java, "10")
        })
        mCheckedIcon = view.findViewById(R.id.checked_icon)
        mHintText = view.findViewById<TextView>(R.id.hint_text)
        mTitleText = view.findViewById<TextView>(R.id.dialog_title)
        mClickGuideHandLottieView = view.findViewById<LottieAnimationView>(R.id.lottie_hand)
        mWidgetImage = view.findViewById<ImageView>(R.id.widget_image)
        mAmountText = view.findViewById<TextView>(R.id.reward_amount);
        mTitleText?.setText(AppFlavor.getWidgetTitle())
        // Any positive parsed value is shown, e.g. 500 shows "500金币"; the -1 default takes the
        // else branch.
        if (mWatchTubeAmount > 0) {
            mAmountText?.setText("${mWatchTubeAmount}金币");
        } else {
            mHintText?.setText("看剧奖励天天领")
            mAmountText?.setText("")
        }
        // Runs after the defaults above, so the added-state texts replace them.
        if (added) {
            updateViewsToAddedStatus();
        }
        // The reported element depends on whether the widget was already pinned when the dialog
        // opened.
        logShow(added)
    }


    /**
     * Called from onViewCreated or the receiver; views must already be bound, otherwise the
     * null-safe calls do nothing.
     */
    private fun updateViewsToAddedStatus() {
        if (PatchProxy.applyVoid(this, WidgetAutoSettingDialogFragment::class.java, "3")) {
            return;
        }
        mCheckedIcon?.setVisibility(View.VISIBLE)
        mHintText?.setText("点击喜番组件，最高领")
        mTitleText?.setText("已成功添加看剧赚钱组件")
        mButtonText?.setText("去桌面点击领金币")
        // Replaces the pin listener, so after success the button sends the task to the background
        // instead of asking to pin again.
        mButtonText?.setOnClickListener {
            if (PatchProxy.applyVoidTwoRefsWithListener(this, it, null, WidgetAutoSettingDialogFragment::class.java, "11")) return@setOnClickListener
            logClick(true)
            ActivityContext.getInstance().currentOptimizeActivity.moveTaskToBack(true)
            dismiss()
            PatchProxy.onMethodExit(WidgetAutoSettingDialogFragment::class.java, "11")
        }
        // The added state shows mWidgetAmount, not the parsed watch amount.
        mAmountText?.setText("${mWidgetAmount}金币")
        showClickGuideAnimation()
        showWidgetImageAnimation()
    }

    private fun showClickGuideAnimation() {
        if (PatchProxy.apply(this, WidgetAutoSettingDialogFragment::class.java, "4") != PatchProxyResult::class.java) {
            return;
        }
        mClickGuideHandLottieView?.let { handLottieView ->
            handLottieView.cancelAnimation()
            handLottieView.removeAllAnimatorListeners()
            handLottieView.enableMergePathsForKitKatAndAbove(true)
            handLottieView.setAnimation(R.raw.click_guide_hand_animation)
            // -1 loops forever, so the listeners below hide the hand only when the animation is
            // stopped or cancelled.
            handLottieView.setRepeatCount(-1)
            handLottieView.visibility = View.VISIBLE
            handLottieView.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "2")) return
                    handLottieView.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "1")) return
                    handLottieView.visibility = View.GONE
                }
            })
            handLottieView.playAnimation()
        }
    }

    private fun showWidgetImageAnimation() {
        if (PatchProxy.apply(this, WidgetAutoSettingDialogFragment::class.java, "5") != PatchProxyResult::class.java) {
            return;
        }
        mWidgetImage?.let { widgetImage ->
            widgetImage.pivotX = ViewUtils.dip2px(widgetImage.getContext(), 76f).toFloat()
            widgetImage.pivotY = ViewUtils.dip2px(widgetImage.getContext(), 28f).toFloat()

            val animator = ObjectAnimator.ofPropertyValuesHolder(
                widgetImage,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.52f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.52f)
            )
            // Scales from 1.0 to 1.52 over 450 ms; the scale is not reset afterwards, so the
            // swapped image stays enlarged.
            animator.duration = 450
            animator.interpolator = PathInterpolator(0.51f, 0.0f, 0.67f, 1.0f)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (PatchProxy.applyVoidOneRefs(animation, this, javaClass, "1")) return
                    widgetImage.setImageResource(R.drawable.widget_image)
                }
            })

            animator.start()
        }
    }

    // Falls back to the guide dialog when the pin request has not been confirmed by then
    private val mChangeFragmentRunnable = object : SafeRunnable() {
        public override fun doTask() {
            if (PatchProxy.applyVoid(this, javaClass, "1")) {
                return;
            }
            // Skips the fallback when the host activity is gone or finishing, or the dialog is no
            // longer visible.
            val activity = getActivity()
            if (activity == null || activity.isFinishing() || activity
                    .isDestroyed() || !isVisible
            ) {
                return
            }
            // The pin was confirmed by broadcast, so there is nothing to fall back from.
            if (mAutoAdded.get()) {
                return
            }
            dismiss()
            val component = ComponentsManager.get(
                WelfareComponent::class.java
            )
            // The activity is cast to FragmentActivity; the two flags are passed as they stand.
            component.showWidgetGuideDialog(activity as FragmentActivity, dialogInfo, false, true)
        }
    }

    private var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        public override fun onReceive(context: Context?, intent: Intent?) {
            if (PatchProxy.applyVoidTwoRefs(context, intent, this, javaClass, "1")) {
                return;
            }
            try {
                val action = intent?.getAction()
                // Calling equals on the constant makes a null intent or action simply fail the
                // check.
                if (WIDGET_AUTO.equals(action)) {
                    AppToastUtil.showToast("添加成功，可以领奖啦")
                    updateViewsToAddedStatus()
                    mAutoAdded.set(true)
                    Utils.removeUiThreadCallbacks(mChangeFragmentRunnable)
                    // Reports the added-state element once the pin is confirmed, matching the
                    // views just switched.
                    logShow(true) //广播成功之后
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    private fun buildBroadCastPendingIntent(action: String): PendingIntent {
        val patchResult = PatchProxy.applyOneRefs(action, this, WidgetAutoSettingDialogFragment::class.java, "6")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as PendingIntent
        }
        // setPackage limits delivery of the broadcast to this app's own receivers.
        val intent = Intent(action).setPackage(ServiceProvider.getApplication().getPackageName())
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        // FLAG_IMMUTABLE exists from API 23, but it is added only above M, so API 23 itself gets
        // FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            flag = flag or PendingIntent.FLAG_IMMUTABLE
        }
        // A fixed request code with the same action means repeated clicks update and reuse one
        // PendingIntent rather than creating new ones.
        return PendingIntent.getBroadcast(ServiceProvider.getApplication(), 0, intent, flag)
    }

    private fun logClick(byAdd: Boolean) {
        if (PatchProxy.applyVoidBoolean(WidgetAutoSettingDialogFragment::class.java, "8", this, byAdd)) {
            return;
        }
        // byAdd true reports TUBE_CLICK_COMPONENTS_POPUP and false reports
        // TUBE_ADD_COMPONENTS_POPUP, the same mapping logShow uses.
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName(if (byAdd) "TUBE_CLICK_COMPONENTS_POPUP" else "TUBE_ADD_COMPONENTS_POPUP")
        )
    }

    private fun logShow(byAdd: Boolean) {
        if ((PatchProxy.applyVoidBoolean(WidgetAutoSettingDialogFragment::class.java, "7", this, byAdd))) {
            return;
        }
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName(if (byAdd) "TUBE_CLICK_COMPONENTS_POPUP" else "TUBE_ADD_COMPONENTS_POPUP")
        )
    }
}
