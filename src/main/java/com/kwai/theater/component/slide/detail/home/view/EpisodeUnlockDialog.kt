/*
 * Shows a modal popup that offers to unlock a given number of episodes, with a positive button, a
 * negative button and a close icon. The static showDialog entry point fills in the three callbacks
 * and the count, then calls show. show builds the popup, picks one of two layouts by UI style,
 * wires the views in onViewCreate and logs an exposure. A button tap goes through onClick, which
 * dismisses the popup, posts the matching callback to the UI thread and logs the button's text.
 * The close callback is posted from onDismiss and from the cancel listener, while the other
 * visibility hooks only delegate to the popup framework's defaults.
 */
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

import com.kwai.theater.component.base.utils.UI2
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.framework.popup.common.PopupInterfaceDefaults
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class EpisodeUnlockDialog : View.OnClickListener, PopupInterface.OnVisibilityListener {
    /**
     * showDialog sets these before calling show, and it must: a click or a dismissal that read an
     * unassigned lateinit field would throw.
     */
    private lateinit var mPositiveRunnable: Runnable
    private lateinit var mNegativeRunnable: Runnable

    private var mDialogTitle: TextView? = null
    private var mNegativeButton: TextView? = null
    private var mPositiveButton: TextView? = null
    private var mCloseButton: ImageView? = null
    /**
     * Episode count shown in the unlock tip; with 3, the tip is built from the fixed prefix, 3 and
     * the fixed suffix in onViewCreate.
     */
    private var mUnlockSize = 0
    private var mPopup: Popup? = null

    companion object {
        fun showDialog(
            activity: Activity?,
            positiveRunnable: Runnable,
            negativeRunnable: Runnable,
            closeRunnable: Runnable,
            unlockSize: Int
        ) {
            // A null activity falls back to the current activity from the activity tracker. If
            // that is also null, the safe call below gives null, which is not equal to false, so
            // no dialog is created.
            val activity1 = activity ?: ActivityContext.getInstance().currentOptimizeActivity
            if (activity1?.isFinishing == false) {
                // Each call builds a fresh instance, so callbacks and counts are not shared
                // between dialogs.
                val dialog = EpisodeUnlockDialog()
                dialog.mNegativeRunnable = negativeRunnable
                dialog.mPositiveRunnable = positiveRunnable
                dialog.mCloseRunnable = closeRunnable
                dialog.mUnlockSize = unlockSize
                // All lateinit callbacks and the count are assigned above, before show, because
                // the view setup and the listeners registered there read them.
                dialog.show(activity1)
            }
        }
    }

    /**
     * Reports a tap with the popup type fixed to unlock and the tapped button's label as a
     * parameter.
     */
    private fun logClickEvent(buttonText: String) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setPopupType("UNLOCK")
                        .setButtonText(buttonText)
                        .build()
                )
        )
    }

    /**
     * Exposure counterpart of logClickEvent, with the same page, element and popup type but no
     * button text.
     */
    private fun logShowEvent() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(ConanLogExpParam.obtain().setPopupType("UNLOCK").build())
        )
    }

    @SuppressLint("SetTextI18n")
    private fun onViewCreate(rootView: View) {
        // One instance handles all three buttons; onClick tells them apart by view id.
        mNegativeButton = rootView.findViewById<TextView?>(R.id.negative_text)?.also {
            it.setOnClickListener(this)
        }
        mPositiveButton = rootView.findViewById<TextView?>(R.id.positive_text)?.also {
            it.setOnClickListener(this)
        }
        mCloseButton = rootView.findViewById<ImageView?>(R.id.close_icon)?.also {
            it.setOnClickListener(this)
        }
        mDialogTitle = rootView.findViewById(R.id.dialog_title)
        // In the older style the title is painted with a horizontal gradient between two colors.
        // SRC_IN keeps the gradient only where glyph pixels are, and CLAMP holds the end color
        // past 100dp, so a longer title keeps the second color beyond that width.
        if (!UI2.isNewRecStyle()) {
            mDialogTitle?.let {
                val shader = LinearGradient(
                    0f, 0f, ViewUtils.dip2px(it.context, 100f).toFloat(),
                    0f, Color.parseColor("#FF8D2C2A"), Color.parseColor(
                        "#FF0D020D"
                    ), Shader.TileMode.CLAMP
                )
                it.paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
                it.paint.setShader(shader)
                // Changing the paint does not redraw the view by itself, hence the explicit
                // invalidate.
                it.invalidate()
            }
        }
        // This lookup has no null check, so both layouts chosen in show must contain this id. It
        // reads mUnlockSize, which must already be set.
        rootView.findViewById<TextView>(R.id.dialog_title_unlock_tip)
            .setText("解锁" + mUnlockSize + "集")
    }

    private fun show(activity: Activity) {
        // The layout returned here must match the ids that onViewCreate looks up.
        mPopup = KwaiDialogBuilder(activity, "episodeRetainDialog")
            .setOnViewStateCallback(object : PopupInterface.OnViewStateCallbackAdapter() {
                override fun getLayoutId(): Int =
                    if (UI2.isNewRecStyle()) R.layout.episode_unlock_dialog_2 else R.layout.episode_unlock_dialog

                override fun onViewCreated(popup: Popup, rootView: View) {
                    this@EpisodeUnlockDialog.onViewCreate(rootView)
                }
            })
            .setOnVisibilityListener(this)
            .setOnCancelListener { _, _ ->
                Utils.runOnUiThread(mCloseRunnable)
            }
            .show()
        // The exposure is logged right after show is requested, not from the onShow hook.
        logShowEvent()
    }

    /**
     * Each button dismisses before it posts its callback. The close icon only dismisses and leaves
     * its callback to the dismissal listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.negative_text -> {
                mPopup?.dismiss()
                Utils.runOnUiThread(mNegativeRunnable)
                // The logged label comes from string resources, not from the TextView's current
                // text.
                v.context.getString(R.string.episode_collection_retain_dialog_negative_text)
                    .let {
                        logClickEvent(it)
                    }
            }

            R.id.positive_text -> {
                mPopup?.dismiss()
                Utils.runOnUiThread(mPositiveRunnable)
                v.context.getString(R.string.episode_unlock_positive_text).let {
                    logClickEvent(it)
                }
            }

            R.id.close_icon -> {
                mPopup?.dismiss()
            }
        }
    }

    private lateinit var mCloseRunnable: Runnable
    /**
     * Posts the close callback after the default handling on every dismissal reported here, so it
     * can follow the positive or negative callback when those taps dismiss the popup.
     */
    override fun onDismiss(popup: Popup, type: Int) {
        PopupInterfaceDefaults.onDismiss(this, popup, type)
        Utils.runOnUiThread(mCloseRunnable)
    }

    /**
     * The remaining hooks add nothing beyond the framework defaults.
     */
    override fun onDiscard(popup: Popup) {
        PopupInterfaceDefaults.onDiscard(this, popup)
    }

    override fun onDismissBeforeAnim(popup: Popup, type: Int) {
        PopupInterfaceDefaults.onDismissBeforeAnim(this, popup, type)
    }

    override fun onPending(popup: Popup) {
        PopupInterfaceDefaults.onPending(this, popup)
    }

    override fun onShow(popup: Popup) {
        PopupInterfaceDefaults.onShow(this, popup)
    }

    override fun onShowAfterAnim(popup: Popup) {
        PopupInterfaceDefaults.onShowAfterAnim(this, popup)
    }
}
