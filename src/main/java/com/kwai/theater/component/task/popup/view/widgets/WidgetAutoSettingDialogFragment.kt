/*
 * Shows a dialog that lets the user pin the app's home-screen widget with one tap and then
 * switches to a reward prompt once the pin succeeds. The constructor parses the two reward amounts
 * from the dialog info, and onViewCreated binds the views, registers a broadcast receiver and
 * wires the button. On supported devices the button asks the system to pin the widget, with a
 * broadcast callback, and posts a 1.5-second fallback runnable. If the WIDGET_AUTO broadcast
 * arrives first, the receiver switches the views to the added state and cancels the fallback;
 * otherwise the fallback swaps this dialog for the widget guide dialog.
 */
package com.kwai.theater.component.task.popup.view.widgets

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
import com.kwai.theater.component.api.push.PushComponent
import com.kwai.theater.component.api.task.TaskComponent
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.task.R
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSDialogFragment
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
 * When added is true, the dialog opens straight in the added state instead of waiting for the pin
 * broadcast.
 */
class WidgetAutoSettingDialogFragment(
    private val added: Boolean = false,
    dialogInfo: DialogInfo
) : BaseKSDialogFragment() {
    private val dialogInfo: DialogInfo;
    /**
     * Stays -1 unless the constructor parses a positive number; onViewCreated shows the amount
     * only when it is above 0.
     */
    private var mWatchTubeAmount = -1
    /**
     * Defaults to 200 and is replaced only by a parsed value above 0.
     */
    private var mWidgetAmount = 200
    private var mCheckedIcon: ImageView? = null
    private var mButtonText: TextView? = null
    private var mTitleText: TextView? = null
    private var mHintText: TextView? = null
    private var mAmountText: TextView? = null
    private var mClickGuideHandLottieView: LottieAnimationView? = null
    private var mWidgetImage: ImageView? = null
    /**
     * Set by the broadcast receiver so the delayed fallback can tell that the pin already
     * succeeded.
     */
    private var mAutoAdded = AtomicBoolean(false)

    /**
     * Builds the success callback for requestPinAppWidget. The explicit package keeps the
     * broadcast inside this app.
     */
    private fun buildBroadCastPendingIntent(type: String): PendingIntent {
        val intent = Intent(type).setPackage(ServiceProvider.getApplication().packageName)
        var flags: Int
        // API 24 and above also get FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT > 23) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated taps for the same action update
        // one PendingIntent rather than creating several.
        val broadcast =
            PendingIntent.getBroadcast(
                ServiceProvider.getApplication(),
                0,
                intent,
                flags
            )
        return broadcast
    }

    /**
     * Receives the pin-success broadcast built above.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                when (intent?.action) {
                    // Switches the views to the added state, marks the success and cancels the
                    // pending fallback, so the dialog is not replaced afterwards. It then logs the
                    // show event for the added state.
                    WIDGET_AUTO -> {
                        AppToastUtil.showToast("添加成功，可以领奖啦")
                        updateViewsToAddedStatus()
                        mAutoAdded.set(true)
                        Utils.removeUiThreadCallbacks(mChangeFragmentRunnable)
                        logShow(true)
                    }
                }
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    private val mIntentFilter = IntentFilter().apply {
        addAction(WIDGET_AUTO)
    }

    /**
     * Posted 1500 ms after a pin request. It acts only if the host activity is alive, this dialog
     * is still visible and no success broadcast has arrived.
     */
    private val mChangeFragmentRunnable = object : SafeRunnable() {
        override fun doTask() {
            if (activity != null &&
                !activity!!.isFinishing &&
                !activity!!.isDestroyed &&
                isVisible &&
                !mAutoAdded.get()
            ) {
                // Dismisses first, then opens the guide dialog through TaskComponent with the same
                // dialog info. If that component is not registered, the dialog just closes.
                dismiss()
                val component =
                    ComponentsManager.get(
                        TaskComponent::class.java
                    )
                if (component != null) {
                    component.showWidgetGuideDialog(
                        activity as FragmentActivity,
                        dialogInfo,
                        false,
                        true
                    )
                }
            }
        }
    };

    init {
        this.dialogInfo = dialogInfo
        val watchRewardAmount = dialogInfo.amount
        try {
            // Handles text that contains the marker by dropping its first two characters and
            // parsing the rest. For example, "最高300" becomes "300", which gives 300. Text without
            // the marker, or text that fails to parse, leaves the value at -1.
            if (!TextUtils.isEmpty(watchRewardAmount)) {
                if (watchRewardAmount.contains("最高")) {
                    val substr = watchRewardAmount.substring(2)
                    mWatchTubeAmount = substr.toInt()
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        try {
            // A non-numeric display amount is caught and logged, and the 200 default is kept.
            val widgetRewardAmount = dialogInfo.popupInfo.amountDisplay
            if (!TextUtils.isEmpty(widgetRewardAmount)) {
                val amount = widgetRewardAmount.toInt()
                if (amount > 0) {
                    mWidgetAmount = amount
                }
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }

    /**
     * clickTube picks the element name: true for the added-state button, false for the pin
     * request.
     */
    private fun logClick(clickTube: Boolean) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName(
                    if (clickTube)
                        "TUBE_CLICK_COMPONENTS_POPUP"
                    else
                        "TUBE_ADD_COMPONENTS_POPUP"
                )
        )
    }

    private fun logShow(clickTube: Boolean) {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_OUTSIDE_DESKTOP")
                .setElementName(
                    if (clickTube)
                        "TUBE_CLICK_COMPONENTS_POPUP"
                    else
                        "TUBE_ADD_COMPONENTS_POPUP"
                )
        )
    }

    /**
     * Plays the looping hand animation over the button. The listener hides the view again when the
     * animation is cancelled or ends.
     */
    private fun showClickGuideAnimation() {
        val animationView = mClickGuideHandLottieView ?: return
        animationView.h()
        animationView.q()
        animationView.k(true)
        animationView.setAnimation(R.raw.click_guide_hand_animation)
        // -1 repeats forever
        animationView.repeatCount = -1
        animationView.visibility = View.VISIBLE
        animationView.d(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                animationView.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator) {
                animationView.visibility = View.GONE
            }
        })
        animationView.p()
    }

    private fun showWidgetImageAnimation() {
        val imageView = mWidgetImage ?: return
        // Pivots at (76dp, 28dp) so the image grows around that point rather than its center. It
        // scales from 1.0 to 1.52 over 450 ms.
        imageView.pivotX = ViewUtils.dip2px(imageView.context, 76f).toFloat()
        imageView.pivotY = ViewUtils.dip2px(imageView.context, 28f).toFloat()
        val animation = ObjectAnimator.ofPropertyValuesHolder(
            imageView,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 1.52f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 1.52f)
        )
        animation.duration = 450
        animation.interpolator = PathInterpolator(0.51f, 0f, 0.67f, 1f)
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The drawable is swapped only after the scale finishes, and the image keeps the
                // final 1.52 scale.
                imageView.setImageResource(R.drawable.widget_image)
            }
        })

        animation.start()
    }

    /**
     * Needs the views bound in onViewCreated, because each view reference is null before that and
     * the null-safe calls then do nothing.
     */
    private fun updateViewsToAddedStatus() {
        mCheckedIcon?.visibility = View.VISIBLE
        mHintText?.text = "点击喜番组件，最高领"
        mTitleText?.text = "已成功添加看剧赚钱组件"
        mButtonText?.text = "去桌面点击领金币"
        // Replaces the pin listener. The button now sends the current task to the background so
        // the user can tap the widget on the home screen, and then dismisses.
        mButtonText?.setOnClickListener {
            logClick(true)
            val takeActivity = ActivityContext.getInstance().getCurrentOptimizeActivity()
            takeActivity.moveTaskToBack(true)
            dismiss()
        }
        mAmountText?.text = "${mWidgetAmount}金币"
        showClickGuideAnimation()
        showWidgetImageAnimation()
    }

    override fun getLayoutId(): Int {
        return R.layout.widget_setting_auto_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so each created view registers the
        // receiver once. It also cancels any fallback still queued.
        ServiceProvider.getApplication().unregisterReceiver(mBroadcastReceiver)
        Utils.removeUiThreadCallbacks(mChangeFragmentRunnable)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = ActivityContext.getInstance().getCurrentActivity()
        activity?.window?.navigationBarColor = Color.WHITE
        // The receiver is registered before the pin listener can fire, so the success broadcast
        // cannot arrive unheard.
        ServiceProvider.getApplication().registerReceiver(mBroadcastReceiver, mIntentFilter)
        mButtonText = view.findViewById(R.id.widget_dialog_button)
        // requestPinAppWidget needs API 26. The pin listener is set only there, and only when one
        // of the RomUtils checks passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isEmotion() || RomUtils.isOppo()) {
                AppEnv.autoPinWidget = true
                mButtonText?.setOnClickListener {
                    val pushComponent =
                        ComponentsManager.get(
                            PushComponent::class.java
                        );
                    // Without a provider class from PushComponent, the tap does nothing.
                    var providerClass = pushComponent?.widgetProviderClass
                    if (providerClass != null) {
                        try {
                            val context = ServiceProvider.getContext()
                            val manager =
                                context.getSystemService(AppWidgetManager::class.java)
                            manager.requestPinAppWidget(
                                ComponentName(
                                    context,
                                    providerClass
                                ), null, buildBroadCastPendingIntent(WIDGET_AUTO)
                            )
                            // Starts the fallback timer only after the pin request was made
                            // without throwing.
                            Utils.runOnUiThreadDelay(mChangeFragmentRunnable, 1500)
                            logClick(false)
                        } catch (e: Exception) {
                            Logger.printStackTrace(e)
                        }
                    }
                }
            }
        }
        val closeBtn = view.findViewById<FrameLayout>(R.id.btn_close);
        closeBtn.setOnClickListener {
            dismiss()
        }
        mCheckedIcon = view.findViewById(R.id.checked_icon)
        mHintText = view.findViewById(R.id.hint_text)
        mTitleText = view.findViewById(R.id.dialog_title)
        mClickGuideHandLottieView = view.findViewById(R.id.lottie_hand)
        mWidgetImage = view.findViewById(R.id.widget_image)
        mAmountText = view.findViewById(R.id.reward_amount)
        // A missing watch reward replaces the hint and blanks the amount text.
        if (mWatchTubeAmount > 0) {
            mAmountText?.text = "${mWatchTubeAmount}金币"
        } else {
            mHintText?.text = "看剧奖励天天领"
            mAmountText?.text = ""
        }

        // Runs after every view is bound, because updateViewsToAddedStatus writes to them.
        if (added) {
            updateViewsToAddedStatus()
        }
        logShow(added)
    }

    companion object {
        const val WIDGET_AUTO = "WidgetAutoSetting"
    }
}
