/*
 * Shows a popup that offers to unlock some episodes, with negative and positive buttons and a
 * close icon, and logs its display and button clicks. Callers use showDialog, which finds an
 * activity, stores the three callbacks and the unlock count, and then builds the popup. The
 * popup's view callback wires the buttons and styles the title in onViewCreate. Button clicks
 * dismiss the popup and post the matching callback to the UI thread, while the close callback is
 * posted from the dismissal listener.
 */
package com.kwai.theater.component.slide.home.view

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
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.slide.base.R
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.common.OnVisibilityListenerDefaults
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class EpisodeUnlockDialog : PopupInterface.OnVisibilityListener, View.OnClickListener {

    private var mPopup: Popup?=null
    private var mCloseButton: ImageView? = null
    private var mDialogTitle: TextView? = null
    private var mNegativeButton: TextView? = null
    private var mPositiveButton: TextView? = null

    /**
     * showDialog sets these before show. Reading one while it is still unset throws, so instances
     * must come from showDialog.
     */
    private lateinit var mCloseRunnable: Runnable
    private lateinit var mNegativeRunnable: Runnable
    private lateinit var mPositiveRunnable: Runnable
    /**
     * onViewCreate reads this to fill the unlock tip, so it must be set before show.
     */
    private var mUnlockSize = 0

    /**
     * Logs a click with the given button label. Only the negative and positive buttons call this;
     * the close icon does not.
     */
    private fun logClickEvent(buttonText: String?) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain().setPopupType("UNLOCK").setButtonText(buttonText).build()
                )
        )
    }

    private fun logShowEvent() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain().setPageName("TUBE_PHOTO_DETAIL").setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(ConanLogExpParam.obtain().setPopupType("UNLOCK").build())
        )
    }

    /**
     * Binds the views of the inflated layout, and every button dispatches to onClick by view id.
     * The title gets a horizontal gradient over the first 100 dp, drawn with SRC_IN so only the
     * text pixels take the colors. With CLAMP, any text past 100 dp keeps the second color.
     */
    @SuppressLint("SetTextI18n")
    private fun onViewCreate(popupView: View) {
        mNegativeButton = popupView.findViewById<TextView>(R.id.negative_text)
        mNegativeButton?.setOnClickListener(this)
        mPositiveButton = popupView.findViewById<TextView>(R.id.positive_text)
        mPositiveButton?.setOnClickListener(this)
        mCloseButton = popupView.findViewById<ImageView>(R.id.close_icon)
        mCloseButton?.setOnClickListener(this)
        mDialogTitle = popupView.findViewById<TextView>(R.id.dialog_title)
        if (mDialogTitle != null) {
            val SHADER_COLOR_1 = "#FF8D2C2A"
            val SHADER_COLOR_2 = "#FF0D020D"
            val shader = LinearGradient(
                0f,
                0f,
                ViewUtils.dip2px(mDialogTitle!!.context, 100f).toFloat(),
                0f,
                Color.parseColor(SHADER_COLOR_1),
                Color.parseColor(SHADER_COLOR_2),
                Shader.TileMode.CLAMP
            )
            mDialogTitle?.paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            mDialogTitle?.paint?.shader = shader
            mDialogTitle?.invalidate()
        }
        // The tip text places mUnlockSize between a fixed prefix and suffix.
        val mDialogTitleUnlockTip = popupView.findViewById<TextView>(R.id.dialog_title_unlock_tip)
        mDialogTitleUnlockTip.setText("解锁${mUnlockSize}集")
    }

    /**
     * Builds and shows the popup under the tag episodeRetainDialog, giving it the layout and
     * onViewCreate through the view state callback. The show event is logged as soon as show()
     * returns, not in onShow.
     */
    private fun show(activity: Activity) {
        mPopup =
            KwaiDialogBuilder(activity, "episodeRetainDialog").setOnViewStateCallback(object :
                PopupInterface.OnViewStateCallbackAdapter() {
                    override fun getLayoutId(): Int {
                        return R.layout.episode_unlock_dialog
                    }

                    override fun onViewCreated(popup: Popup, rootView: View) {
                        onViewCreate(rootView)
                    }
                }
            )
                .setOnVisibilityListener(this)
                .show()
        logShowEvent()
    }


    /**
     * A null view is ignored. Negative and positive clicks dismiss first, post their runnable to
     * the UI thread, then log the label from resources. The close icon only dismisses and leaves
     * mCloseRunnable to onDismiss.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id ?: return
        if (viewId == R.id.negative_text) {
            mPopup?.dismiss()
            Utils.runOnUiThread(mNegativeRunnable)
            logClickEvent(v.context.getString(R.string.episode_collection_retain_dialog_negative_text))
        } else if (viewId == R.id.positive_text) {
            mPopup?.dismiss()
            Utils.runOnUiThread(mPositiveRunnable)
            logClickEvent(v.context.getString(R.string.episode_unlock_positive_text))
        }else if(viewId == R.id.close_icon){
            mPopup?.dismiss()
        }
    }

    /**
     * mCloseRunnable is posted here on dismissal, not on the close-icon click.
     */
    override fun onDismiss(dialog: Popup, type: Int) {
        OnVisibilityListenerDefaults.b(this, dialog, type)
        Utils.runOnUiThread(mCloseRunnable)
    }

    override fun onDiscard(dialog: Popup) {
        OnVisibilityListenerDefaults.a(this, dialog)
    }

    override fun onDismissBeforeAnim(dialog: Popup, type: Int) {
        OnVisibilityListenerDefaults.c(this, dialog, type)

    }

    override fun onPending(dialog: Popup) {
        OnVisibilityListenerDefaults.d(this, dialog)
    }

    override fun onShow(dialog: Popup) {
        OnVisibilityListenerDefaults.e(this, dialog)
    }

    override fun onShowAfterAnim(dialog: Popup) {
        OnVisibilityListenerDefaults.f(this, dialog)
    }
    companion object {
        /**
         * Uses the current activity from ActivityContext when none is passed, and does nothing if
         * there is none or it is finishing. Fields are set before show so the view callback and
         * click handlers find them ready.
         */
        fun showDialog(
            activity: Activity?,
            positiveRunnable: Runnable,
            negativeRunnable: Runnable,
            closeRunnable: Runnable,
            unlockSize:Int
        ) {
            val context = activity ?: ActivityContext.getInstance().currentOptimizeActivity
            if (context == null || context.isFinishing) {
                return
            }

            val dialog = EpisodeUnlockDialog()
            dialog.mNegativeRunnable = negativeRunnable
            dialog.mPositiveRunnable = positiveRunnable
            dialog.mCloseRunnable = closeRunnable
            dialog.mUnlockSize=unlockSize
            dialog.show(context)
        }
    }


}
