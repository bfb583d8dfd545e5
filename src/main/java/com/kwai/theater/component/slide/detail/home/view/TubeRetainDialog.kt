/*
 * Shows a single-form retention popup that offers to collect, decline or close, and reports the
 * show and labelled clicks to ConanReporter under scene id TUBE. The companion show stores three
 * callbacks and calls the instance show, which builds the popup with PopupBuilder. Its view
 * listener picks the dark or light layout, then calls bindViews to attach this object to the three
 * buttons. onClick dismisses the popup and posts the matching callback through
 * ThreadUtils.runOnUiThread; cancelling the popup also posts closeCallback.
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

class TubeRetainDialog : PopupListener, View.OnClickListener {

    /**
     * Posted after negative_button is clicked.
     */
    private var negativeCallback: Runnable? = null
    /**
     * Posted after tube_collect_button, which is held in positiveButton, is clicked.
     */
    private var collectCallback: Runnable? = null
    /**
     * Posted both by the close button and when the popup is cancelled, so either way out reaches
     * the same callback.
     */
    private var closeCallback: Runnable? = null
    /**
     * Set from the return value of PopupBuilder.show; clicks dismiss through it and skip dismissal
     * while it is null.
     */
    private var popup: PopupController? = null
    private var titleText: TextView? = null
    private var positiveButton: TextView? = null
    private var negativeButton: TextView? = null
    private var closeButton: ImageView? = null


    /**
     * The raw data is the clicked button's label from resources, so it follows the device's
     * locale.
     */
    private fun reportClick(elementName: String) {
        ConanReporter.reportClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanRequestParams.create()
                        .setSceneId("TUBE")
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
                        .setSceneId("TUBE")
                        .toJsonString()
                )
        )
    }

    private fun bindViews(rootView: View) {
        negativeButton = rootView.findViewById<TextView>(SlideDetailResourceIds.negative_button)
        negativeButton?.setOnClickListener(this)
        // The collect button is stored as positiveButton; its click posts collectCallback, since
        // this class has no positive callback.
        positiveButton = rootView.findViewById<TextView>(SlideDetailResourceIds.tube_collect_button)
        positiveButton?.setOnClickListener(this)
        closeButton = rootView.findViewById<ImageView>(SlideDetailResourceIds.close_button)
        closeButton?.setOnClickListener(this)
        titleText = rootView.findViewById<TextView>(SlideDetailResourceIds.title_text)
        titleText?.let {
            // Light theme only: the title is drawn with a gradient from x 0 to 100dp, clamped past
            // that point. SRC_IN limits the gradient to the text's own pixels, and invalidate
            // applies it.
            if (!ThemeUtils.isDarkTheme()) {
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
    }

    /**
     * Collect and negative clicks dismiss, post their callback, then report the label; the close
     * branch reports nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            SlideDetailResourceIds.tube_collect_button -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(collectCallback)
                reportClick(v.context.getString(DetailResourceIds.tube_retain_dialog_collect_text))
            }
            SlideDetailResourceIds.negative_button -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(negativeCallback)
                reportClick(v.context.getString(DetailResourceIds.tube_retain_dialog_negative_text))
            }
            SlideDetailResourceIds.close_button -> {
                popup?.dismiss()
                ThreadUtils.runOnUiThread(closeCallback)
            }
            else -> {}
        }
    }

    private fun show(activity: Activity) {
        popup = PopupBuilder(activity, "episodeRetainDialog")
            .setPopupViewListener(object : PopupViewListener {
                override fun getLayoutId(): Int {
                    // Only the theme chooses the layout; since every lookup in bindViews is
                    // null-checked, an id missing from a layout leaves that view without a
                    // listener and raises no error.
                    return if (ThemeUtils.isDarkTheme()) SlideDetailLayouts.tube_retain_dialog_dark else SlideDetailLayouts.tube_retain_dialog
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
            .setOnCancelListener { popup, reason -> ThreadUtils.runOnUiThread(closeCallback) }
            .show()
        // The show event is reported once per call, after PopupBuilder.show returns.
        reportShow()
    }

    companion object {
        /**
         * A null activity falls back to the current one; with none, or a finishing one, nothing is
         * shown and no callback is ever posted.
         */
        fun show(
            activity: Activity?,
            negativeCallback: Runnable?,
            collectCallback: Runnable?,
            closeCallback: Runnable?
        ) {
            val safeActivity = activity ?: LifecycleManager.getInstance().getCurrentActivity()
            safeActivity?.let {
                if (it.isFinishing) {
                    return
                }
                val dialog = TubeRetainDialog()
                dialog.negativeCallback = negativeCallback
                dialog.collectCallback = collectCallback
                dialog.closeCallback = closeCallback
                dialog.show(it)
            }
        }
    }
}
