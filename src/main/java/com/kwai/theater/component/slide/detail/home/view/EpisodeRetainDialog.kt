/*
 * Shows a retention popup over an activity in one of two forms, and reports the show and each
 * button click to ConanReporter. A companion show fills the private fields, then the instance show
 * builds the popup through PopupBuilder. Its view listener picks a layout by form and theme, then
 * calls bindViews to fill the text and make this object the click listener. Each button click
 * dismisses the popup, posts the matching callback through ThreadUtils.runOnUiThread and reports
 * the button's label; cancel or dismiss posts a further callback depending on the form. The unlock
 * flag is read at bind, click, report and dismiss time, so it must not change after show.
 */
package com.kwai.theater.component.slide.detail.home.view

import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kwai.theater.component.base.utils.ThemeUtils
import com.kwai.theater.component.model.conan.ConanReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanRequestParams
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.slide.detail.DetailResourceIds
import com.kwai.theater.component.slide.detail.SlideDetailLayouts
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.popup.PopupBuilder
import com.kwai.theater.framework.popup.common.PopupController
import com.kwai.theater.framework.popup.common.PopupListener
import com.kwai.theater.framework.popup.common.PopupViewListener
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils2

/**
 * This is built only through the companion show, which sets every field before the popup binds its
 * views. The callbacks and counts must therefore be in place before show(activity).
 *
 * It has two forms: the coin form (a countdown to a coin reward, with a collect button when
 * coinTube) and the unlock form (the number of episodes left to unlock, with a close button; the
 * close callback runs whenever that popup is dismissed).
 */
class EpisodeRetainDialog :
    PopupListener,
    View.OnClickListener {

    /**
     * Posted after the negative button of either form, negative_button or N3, is clicked.
     */
    private var negativeCallback: Runnable? = null
    private var collectCallback: Runnable? = null
    /**
     * Posted after positive_button or q4 is clicked, and in the coin form also when the popup is
     * cancelled.
     */
    private var positiveCallback: Runnable? = null
    /**
     * Holds the controller returned by PopupBuilder.show; button clicks dismiss through it and
     * skip dismissal while it is still null.
     */
    private var popup: PopupController? = null
    private var countdownText: TextView? = null
    private var coinCountView: TextView? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null
    private var collectButton: TextView? = null
    private var rewardView: View? = null
    private var coinCount = 0
    private var countdownSeconds = 0
    private var coinTube = false
    private var closeCallback: Runnable? = null
    private var closeButton: ImageView? = null
    private var unlockCount = 0
    /**
     * Selects the form; only the unlock companion show sets it true, and it decides the layout,
     * the bound views, the scene id and which callback cancel or dismiss posts.
     */
    private var unlock = false

    /**
     * Scene id sent with every report; unlock is checked first, so unlock=false with coinTube=true
     * gives COIN_TUBE, and both false give COIN.
     */
    private fun sceneId(): String = if (unlock) "UNLOCK" else if (coinTube) "COIN_TUBE" else "COIN"

    /**
     * Reports a click on the popup element with the scene id, and with the clicked button's label
     * as raw data; that label is the localized string the caller passes.
     */
    private fun reportClick(elementName: String) {
        ConanReporter.reportClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanRequestParams.create()
                        .setSceneId(sceneId())
                        .setRawData(elementName)
                        .toJsonString()
                )
        )
    }

    private fun reportShow() {
        ConanReporter.reportShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanRequestParams.create()
                        .setSceneId(sceneId())
                        .toJsonString()
                )
        )
    }

    /**
     * Fills the coin form from fields set before show, and routes all three buttons to onClick.
     * The unlock form delegates and returns, so the coin ids are never looked up for it.
     */
    private fun bindViews(rootView: View) {
        if (unlock) {
            bindUnlockViews(rootView)
            return
        }
        countdownText = rootView.findViewById<TextView>(SlideDetailResourceIds.countdown_text)
        countdownText?.let {
            // For countdownSeconds = 5 the text reads 再看5秒 可领取.
            it.text = "再看${countdownSeconds}秒 可领取"
        }
        // In the light theme the countdown is drawn with a horizontal gradient from x 0 to 165dp.
        // CLAMP keeps the end color for glyphs past 165dp, and SRC_IN keeps the gradient only
        // where text pixels are drawn; invalidate redraws with the changed paint.
        if (!ThemeUtils.isDarkTheme()) {
            countdownText?.let {
                it.paint.apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    shader = LinearGradient(
                        0f,
                        0f,
                        ViewUtils2.dp2px(it.context, 165f),
                        0f,
                        Color.parseColor("#FF8D2C2A"),
                        Color.parseColor("#FF0D020D"),
                        Shader.TileMode.CLAMP
                    )
                }
                it.invalidate()
            }
        }

        coinCountView = rootView.findViewById<TextView>(SlideDetailResourceIds.coin_count)
        coinCountView?.let {
            it.text = coinCount.toString()
        }

        positiveButton = rootView.findViewById<TextView>(SlideDetailResourceIds.positive_button)
        positiveButton?.setOnClickListener(this)
        negativeButton = rootView.findViewById<TextView>(SlideDetailResourceIds.negative_button)
        negativeButton?.setOnClickListener(this)
        collectButton = rootView.findViewById<TextView>(SlideDetailResourceIds.collect_button)
        collectButton?.setOnClickListener(this)
        rewardView = rootView.findViewById<View>(SlideDetailResourceIds.reward_view)
        // The reward view and collect button appear only in the coin tube variant; otherwise no
        // click can reach collectCallback.
        rewardView?.visibility = if (coinTube) View.VISIBLE else View.GONE
        collectButton?.visibility = if (coinTube) View.VISIBLE else View.GONE
    }

    private fun bindUnlockViews(rootView: View) {
        // The unlock layout uses its own ids, so onClick needs separate branches for N3, q4 and B.
        negativeButton = rootView.findViewById<TextView>(SlideDetailResourceIds.N3)
        negativeButton?.setOnClickListener(this)
        positiveButton = rootView.findViewById<TextView>(SlideDetailResourceIds.q4)
        positiveButton?.setOnClickListener(this)
        closeButton = rootView.findViewById<ImageView>(SlideDetailResourceIds.B)
        closeButton?.setOnClickListener(this)
        // In the light theme the title is painted with a horizontal gradient over 100dp, as the
        // coin form's countdown is.
        if (!ThemeUtils.isDarkTheme()) {
            rootView.findViewById<TextView>(SlideDetailResourceIds.P0)?.let {
                it.paint.apply {
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    shader = LinearGradient(
                        0f,
                        0f,
                        ViewUtils2.dp2px(it.context, 100f),
                        0f,
                        Color.parseColor("#FF8D2C2A"),
                        Color.parseColor("#FF0D020D"),
                        Shader.TileMode.CLAMP
                    )
                }
                it.invalidate()
            }
        }
        // For unlockCount = 3 the text reads 解锁3集.
        rootView.findViewById<TextView>(SlideDetailResourceIds.R0)?.text = "解锁${unlockCount}集"
    }

    /**
     * Each branch dismisses before posting its callback, and reports last, reading the label
     * through the clicked view's context.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            SlideDetailResourceIds.positive_button -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(positiveCallback)
                reportClick(v.context.getString(DetailResourceIds.episode_retain_dialog_positive_text))
            }

            SlideDetailResourceIds.negative_button -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(negativeCallback)
                reportClick(v.context.getString(DetailResourceIds.episode_retain_dialog_negative_text))
            }

            SlideDetailResourceIds.collect_button -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(collectCallback)
                reportClick(v.context.getString(DetailResourceIds.episode_retain_dialog_collect_text))
            }

            SlideDetailResourceIds.N3 -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(negativeCallback)
                reportClick(v.context.getString(DetailResourceIds.episode_retain_dialog_negative_text))
            }

            SlideDetailResourceIds.q4 -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(positiveCallback)
                reportClick(v.context.getString(DetailResourceIds.episode_retain_dialog_positive_text))
            }

            // The close button only dismisses; the close callback comes from the dismiss path.
            SlideDetailResourceIds.B -> popup?.dismiss()

            else -> {}
        }
    }

    private fun show(activity: Activity) {
        popup = PopupBuilder(activity, "episodeRetainDialog")
            .setPopupViewListener(object : PopupViewListener {
                override fun getLayoutId(): Int {
                    if (unlock) {
                        // Four layouts: the unlock or coin form, each with a dark and a light
                        // variant, checked against the current theme when the popup asks for the
                        // id.
                        return if (ThemeUtils.isDarkTheme()) SlideDetailLayouts.episode_unlock_retain_dialog_dark else SlideDetailLayouts.episode_unlock_retain_dialog
                    }
                    return if (ThemeUtils.isDarkTheme()) SlideDetailLayouts.episode_retain_dialog_dark else SlideDetailLayouts.episode_retain_dialog
                }

                override fun onBindView(
                    popup: PopupController,
                    popupView: View
                ) {
                    bindViews(popupView)
                }
            })
            .setBackground(ColorDrawable(Color.parseColor("#CC000000")))
            .setPopupListener(this)
            .setOnCancelListener { popup, reason -> if (!unlock) ThreadUtils.runOnUiThread(positiveCallback) }
            .setOnDismissListener { popup, reason -> if (unlock) ThreadUtils.runOnUiThread(closeCallback) }
            .show()
        // The show event is reported once per call, after PopupBuilder.show returns, with the
        // scene id of the current form.
        reportShow()
    }

    companion object {
        /**
         * Entry point for the coin form. A null activity falls back to the current one; with none,
         * or a finishing one, the call returns without showing anything or posting a callback.
         * closeCallback stays null and unlock stays false.
         */
        fun show(activity: Activity?,
                 coinCount: Int,
                 countdownSeconds: Int,
                 negativeCallback: Runnable?,
                 collectCallback: Runnable?,
                 positiveCallback: Runnable?,
                 coinTube: Boolean) {
            val safeActivity = activity ?: LifecycleManager.getInstance().getCurrentActivity()
            safeActivity?.let {
                if (it.isFinishing) {
                    return
                }
                val dialog = EpisodeRetainDialog()
                dialog.negativeCallback = negativeCallback
                dialog.collectCallback = collectCallback
                dialog.positiveCallback = positiveCallback
                dialog.coinCount = coinCount
                dialog.countdownSeconds = countdownSeconds
                dialog.coinTube = coinTube
                dialog.show(it)
            }
        }

        /**
         * The unlock form. A null activity falls back to the current one; nothing is shown, and
         * no callback runs, if there is none or it is finishing.
         */
        fun show(activity: Activity?,
                 positiveCallback: Runnable,
                 negativeCallback: Runnable,
                 closeCallback: Runnable,
                 unlockCount: Int) {
            val safeActivity = activity ?: LifecycleManager.getInstance().getCurrentActivity()
            if (safeActivity == null || safeActivity.isFinishing) {
                return
            }
            val dialog = EpisodeRetainDialog()
            dialog.positiveCallback = positiveCallback
            dialog.negativeCallback = negativeCallback
            dialog.closeCallback = closeCallback
            dialog.unlockCount = unlockCount
            // Must be set before show, since getLayoutId and bindViews read it when the popup
            // inflates.
            dialog.unlock = true
            dialog.show(safeActivity)
        }
    }
}
