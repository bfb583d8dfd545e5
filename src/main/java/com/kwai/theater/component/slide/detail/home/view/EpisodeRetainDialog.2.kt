package com.kwai.theater.component.slide.detail.home.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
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
import com.kwai.theater.framework.popup.common.PopupListenerDefaults
import com.kwai.theater.framework.popup.common.PopupViewListener
import com.kwai.theater.utility.ThreadUtils
import com.kwai.theater.utility.ViewUtils

/**
 * Retain popup shown while unlocking episodes: a negative and a positive button, each running its
 * callback on the main thread, plus a close button; the close callback runs whenever the popup is
 * dismissed.
 */
class EpisodeRetainDialog :
    PopupListener,
    View.OnClickListener {
    /**
     * Always set by show() before the popup exists; the lateinit callbacks are never assigned
     * anywhere else.
     */
    private lateinit var closeRunnable: Runnable
    private lateinit var negativeRunnable: Runnable
    private lateinit var positiveRunnable: Runnable
    private var popupController: PopupController? = null
    private var negativeButton: TextView? = null
    private var positiveButton: TextView? = null
    private var closeButton: ImageView? = null
    private var unlockCountText: TextView? = null
    private var unlockCount = 0

    companion object {
        fun show(
            activity: Activity?,
            positiveRunnable: Runnable,
            negativeRunnable: Runnable,
            closeRunnable: Runnable,
            unlockCount: Int,
        ) {
            // Fall back to the current top activity when none is given
            val currentActivity = activity ?: LifecycleManager.getInstance().getTopActivity()
            // A null or finishing activity shows nothing, and none of the three callbacks will
            // ever run.
            if (currentActivity != null && !currentActivity.isFinishing) {
                val episodeRetainDialog = EpisodeRetainDialog()
                episodeRetainDialog.negativeRunnable = negativeRunnable
                episodeRetainDialog.positiveRunnable = positiveRunnable
                episodeRetainDialog.closeRunnable = closeRunnable
                episodeRetainDialog.unlockCount = unlockCount
                episodeRetainDialog.showPopup(currentActivity)
            }
        }
    }

    override fun onCreate(popupController: PopupController) {
        PopupListenerDefaults.onCreate(this, popupController)
    }

    override fun onShow(popupController: PopupController) {
        PopupListenerDefaults.onShow(this, popupController)
    }

    override fun onHide(popupController: PopupController) {
        PopupListenerDefaults.onHide(this, popupController)
    }

    override fun onDismiss(
        popupController: PopupController,
        i: Int,
    ) {
        PopupListenerDefaults.onDismiss(this, popupController, i)
        // Dismissal also reaches the listener set in showPopup, which posts the same runnable, so
        // closeRunnable may run twice per dismissal; keep it idempotent.
        ThreadUtils.runOnMainThread(closeRunnable)
    }

    private fun reportClick(buttonName: String) {
        ConanReporter.reportClick(
            ClickMetaData
                .obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanRequestParams
                        .create()
                        .setSceneId("UNLOCK")
                        .setRawData(buttonName)
                        .toJsonString(),
                ),
        )
    }

    private fun reportShow() {
        ConanReporter.reportShow(
            ShowMetaData
                .obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanRequestParams
                        .create()
                        .setSceneId("UNLOCK")
                        .toJsonString(),
                ),
        )
    }

    override fun onRelease(popupController: PopupController) {
        PopupListenerDefaults.onRelease(this, popupController)
    }

    override fun onKey(
        popupController: PopupController,
        i: Int,
    ) {
        PopupListenerDefaults.onKey(this, popupController, i)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            SlideDetailResourceIds.N3 -> {
                // Dismissing before posting the button's callback means closeRunnable also runs,
                // so a button press yields its own callback plus close.
                popupController?.dismiss()
                ThreadUtils.runOnMainThread(negativeRunnable)
                // The click is reported with the localized button label as raw data, so reported
                // values follow the device language.
                reportClick(v.context.getString(DetailResourceIds.m))
            }

            SlideDetailResourceIds.q4 -> {
                popupController?.dismiss()
                ThreadUtils.runOnMainThread(positiveRunnable)
                reportClick(v.context.getString(DetailResourceIds.n))
            }

            SlideDetailResourceIds.B -> {
                // The close button only dismisses; closeRunnable comes from the dismiss path.
                popupController?.dismiss()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews(rootView: View) {
        negativeButton = rootView.findViewById(SlideDetailResourceIds.N3)
        negativeButton?.setOnClickListener(this)
        positiveButton = rootView.findViewById(SlideDetailResourceIds.q4)
        positiveButton?.setOnClickListener(this)
        closeButton = rootView.findViewById(SlideDetailResourceIds.B)
        closeButton?.setOnClickListener(this)
        unlockCountText = rootView.findViewById(SlideDetailResourceIds.P0)
        // The gradient text is applied only in light mode; dark mode uses its own layout and keeps
        // the plain text color.
        if (!ThemeUtils.isDarkMode()) {
            unlockCountText?.apply {
                // Horizontal gradient across the first 100dp of the text; CLAMP holds the end
                // color for text wider than that.
                val linearGradient = LinearGradient(
                    0f,
                    0f,
                    ViewUtils.dp2px(context, 100f).toFloat(),
                    0f,
                    Color.parseColor("#FF8D2C2A"),
                    Color.parseColor("#FF0D020D"),
                    Shader.TileMode.CLAMP,
                )
                // SRC_IN keeps only the glyph pixels, so the gradient paints the text and not the
                // view background.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                paint.shader = linearGradient
                invalidate()
            }
        }
        val unlockCountView =
            rootView.findViewById<TextView>(SlideDetailResourceIds.R0)
        // Shows the count passed to show(), for example 3 gives "解锁3集"; zero or negative values
        // are shown unchanged.
        unlockCountView.text = "解锁${unlockCount}集"
    }

    private fun showPopup(activity: Activity): Unit {
        popupController =
            PopupBuilder(activity, "episodeRetainDialog")
                .setViewListener(object : PopupViewListener {
                    // Dark mode is read when the layout is inflated, so it must match the check
                    // made again in setupViews.
                    override fun layoutId(): Int =
                        if (ThemeUtils.isDarkMode()) {
                            SlideDetailLayouts.A
                        } else {
                            SlideDetailLayouts.z
                        }

                    override fun onBindView(popupController: PopupController, view: View) {
                        setupViews(view)
                    }
                })
                .setListener(this)
                .setOnDismissListener { popupController, i ->
                    ThreadUtils.runOnMainThread(closeRunnable)
                }.build()
        // The show event is reported once the popup is built, independent of whether onShow is
        // reached later.
        reportShow()
    }
}
