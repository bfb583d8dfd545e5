/*
 * Shows a modal retention popup over an activity and hands the user's choice back to the caller
 * through one of three runnables. The companion entry point finds an activity, stores the
 * runnables on a new instance and calls show. show builds the popup, picks one of two layouts with
 * UI2.isNewRecStyle and logs a show event. When the view is created, onViewCreate binds the three
 * buttons to this instance's onClick. onClick dismisses the popup, posts the matching runnable to
 * the UI thread and, for the two text buttons, logs a click with that button's label.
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
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class EpisodeRetainCollectionDialog : PopupInterface.OnVisibilityListener,
    View.OnClickListener {
    private var mPopup: Popup? = null
    private var mDialogTitle: TextView? = null
    private var mCloseButton: ImageView? = null
    private var mNegativeButton: TextView? = null
    private var mCloseButtonWithCollection: TextView? = null
    /**
     * Each lookup is null-checked, so a layout without one of these ids leaves that button without
     * a listener instead of crashing.
     */
    private fun onViewCreate(rootView: View) {
        mNegativeButton = rootView.findViewById(R.id.negative_text)
        if (mNegativeButton != null) {
            mNegativeButton!!.setOnClickListener(this)
        }
        mCloseButtonWithCollection = rootView.findViewById(R.id.collection_button)
        if (mCloseButtonWithCollection != null) {
            mCloseButtonWithCollection!!.setOnClickListener(this)
        }
        mCloseButton = rootView.findViewById(R.id.close_icon)
        if (mCloseButton != null) {
            mCloseButton!!.setOnClickListener(this)
        }
        mDialogTitle = rootView.findViewById(R.id.dialog_title_1)
        // Only the old-style layout gets the gradient title; in the new style the title keeps
        // whatever styling its layout gives it.
        if (!UI2.isNewRecStyle()) {
            val title = mDialogTitle
            if (title != null) {
                // Gradient text fill for the title in the old style
                val paint = title.paint
                // The gradient runs 100dp from the text's left edge; with CLAMP, any glyphs past
                // that width take the end color.
                val width = ViewUtils.dip2px(title.context, 100.0f).toFloat()
                val shader: Shader = LinearGradient(
                    0f,
                    0f,
                    width,
                    0f,
                    Color.parseColor("#FF8D2C2A"),
                    Color.parseColor("#FF0D020D"),
                    Shader.TileMode.CLAMP
                )
                // SRC_IN together with the shader paints the title glyphs with the gradient
                // colors; invalidate is needed because changing the paint directly does not redraw
                // the view.
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                paint.shader = shader
                title.invalidate()
            }
        }
    }

    /**
     * The runnables are read only when a button or cancel fires, so they must be set before the
     * user can interact, which the companion does by assigning them before this call.
     */
    private fun show(currentActivity: Activity) {
        mPopup = KwaiDialogBuilder(
            currentActivity,
            "episodeRetainDialog"
        )
            .setOnViewStateCallback(object : PopupInterface.OnViewStateCallbackAdapter() {
                override fun getLayoutId(): Int {
                    return if (UI2.isNewRecStyle()) {
                        R.layout.episode_collection_retain_dialog_2
                    } else {
                        R.layout.episode_collection_retain_dialog
                    }
                }

                override fun onViewCreated(popup: Popup, rootView: View) {
                    onViewCreate(rootView)
                }
            })
            .setBackground(ColorDrawable(Color.parseColor("#CC000000")))
            .setOnVisibilityListener(this)
            .setOnCancelListener { popup, cancelParam -> Utils.runOnUiThread(mCloseRunnable) }
            .show()
        logShowEvent()
    }

    /**
     * Dispatches by view id: negative_text goes to the exit runnable, collection_button to the
     * collection-and-exit runnable and close_icon to the close runnable; a null view or any other
     * id does nothing. Each handled branch dismisses first and then posts its runnable.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == null || id != R.id.negative_text) {
            if (id == null || id != R.id.collection_button) {
                if (id != null && id == R.id.close_icon) {
                    if (mPopup != null) {
                        mPopup!!.dismiss()
                    }
                    Utils.runOnUiThread(mCloseRunnable)
                }
            } else {
                if (mPopup != null) {
                    mPopup!!.dismiss()
                }
                Utils.runOnUiThread(mCollectionAndExitRunnable)
                // v is non-null here because its id matched a non-null value above.
                logClickEvent(
                    v!!.context.getString(R.string.episode_collection_retain_dialog_collect_text)
                )
            }
        } else {
            if (mPopup != null) {
                mPopup!!.dismiss()
            }
            Utils.runOnUiThread(mExitRunnable)
            logClickEvent(
                v!!.context.getString(R.string.episode_collection_retain_dialog_negative_text)
            )
        }
    }

    /**
     * Shares page and element names with the show event; the button label is what tells the two
     * logged buttons apart.
     */
    private fun logClickEvent(buttonText: String) {
        val clickMetaData = ClickMetaData.obtain()
            .setPageName("TUBE_PHOTO_DETAIL")
            .setElementName("TUBE_RETAIN_POPUP")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setPopupType("TUBE")
                    .setButtonText(buttonText)
                    .build()
            )
        ConanLogReporter.logClickEvent(clickMetaData)
    }

    private fun logShowEvent() {
        val showMetaData = ShowMetaData.obtain()
            .setPageName("TUBE_PHOTO_DETAIL")
            .setElementName("TUBE_RETAIN_POPUP")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setPopupType("TUBE")
                    .build()
            )
        ConanLogReporter.logElementShowEvent(showMetaData)
    }

    /**
     * Set only by showCollectionDialog before show, and null when the caller passes null.
     */
    private var mExitRunnable: Runnable? = null
    private var mCollectionAndExitRunnable: Runnable? = null
    private var mCloseRunnable: Runnable? = null

    companion object {
        fun showCollectionDialog(
            currentActivity: Activity?,
            exitRunnable: Runnable?,
            collectionAndExitRunnable: Runnable?,
            closeRunnable: Runnable?
        ) {
            // Falls back to the framework's current activity when none is passed; if that is also
            // null or the activity is finishing, nothing is shown, nothing is logged and no
            // runnable runs.
            var currentActivity: Activity? = currentActivity
            if (currentActivity == null) {
                currentActivity = ActivityContext.getInstance()
                    .currentOptimizeActivity
            }
            if (currentActivity != null && !currentActivity.isFinishing) {
                val dialog = EpisodeRetainCollectionDialog()
                dialog.mExitRunnable = exitRunnable
                dialog.mCollectionAndExitRunnable = collectionAndExitRunnable
                dialog.mCloseRunnable = closeRunnable
                dialog.show(currentActivity)
            }
        }
    }
}
