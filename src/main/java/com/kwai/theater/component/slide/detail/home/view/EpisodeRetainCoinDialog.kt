/*
 * Shows a modal retention popup that offers a coin amount for watching a given number of seconds
 * more, and routes each button to a callback the caller supplies. Callers use
 * showGoldCoinAwardDialog, which resolves an activity, stores the values and three runnables on a
 * fresh instance, and then calls show. show builds the popup through KwaiDialogBuilder, whose
 * view-created callback runs onViewCreate to bind the texts and click listeners, and it logs one
 * show event. onClick dismisses the popup, runs the matching runnable on the UI thread and logs
 * the tapped button's label; cancelling the popup runs the close runnable.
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

/**
 * Each instance serves exactly one popup. The companion sets its fields before show, and the view
 * callback and click handler read them later.
 */
class EpisodeRetainCoinDialog : PopupInterface.OnVisibilityListener, View.OnClickListener {

    /**
     * The negative button runs mExitRunnable and the collection button runs
     * mCollectionAndExitRunnable. mCloseRunnable runs both for the positive button and for a
     * cancel.
     */
    private var mExitRunnable: Runnable? = null
    private var mCollectionAndExitRunnable: Runnable? = null
    private var mCloseRunnable: Runnable? = null

    private var mAmount: Int = 0
    private var mTimeLength: Int = 0
    /**
     * Controls whether the collection button and the divider are visible, and sets the logged
     * popup type: COIN_TUBE when true, COIN otherwise.
     */
    private var mShowCollectionButton = false

    private var mTitle: TextView? = null
    private var mAmountText: TextView? = null
    private var mPositiveButton: TextView? = null
    private var mNegativeButton: TextView? = null
    private var mCloseButtonWithCollection: TextView? = null
    private var mDivider: View? = null
    /**
     * Kept so that onClick can dismiss the popup. It is assigned from the result of show.
     */
    private var mPopup: Popup? = null

    private fun logClickEvent(text: String) {
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setPopupType(if (mShowCollectionButton) "COIN_TUBE" else "COIN")
                        .setButtonText(text)
                        .build()
                )
        )
    }

    private fun logShowEvent() {
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_RETAIN_POPUP")
                .setElementParams(
                    ConanLogExpParam.obtain()
                        .setPopupType(if (mShowCollectionButton) "COIN_TUBE" else "COIN")
                        .build()
                )
        )
    }

    private fun onViewCreate(view: View) {
        mTitle = view.findViewById(R.id.dialog_title)
        mTitle?.text = "再看${mTimeLength}秒 可领取"

        // Only the older style gets a gradient title. The mTitle null check here is what makes the
        // !! calls below safe to reach.
        if (!UI2.isNewRecStyle() && mTitle != null) {
            val str1 = Color.parseColor("#FF8D2C2A")
            val str2 = Color.parseColor("#FF0D020D")
            // The gradient runs horizontally across 165 dp converted to pixels, with CLAMP, so any
            // text wider than that keeps the end colour.
            val lg =
                LinearGradient(
                    0f, 0f, ViewUtils.dip2px(
                        mTitle!!.context, 165f
                    ).toFloat(), 0f, str1, str2, Shader.TileMode.CLAMP
                )
            mTitle!!.paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            // With the shader set, the glyphs draw in the gradient, and invalidate redraws the
            // title with the changed paint.
            mTitle!!.paint.shader = lg
            mTitle!!.invalidate()
        }

        mAmountText = view.findViewById(R.id.amount)
        mAmountText?.text = mAmount.toString()

        mPositiveButton = view.findViewById(R.id.positive_button)
        // All three buttons share this object as their listener, and onClick tells them apart by
        // view id.
        mPositiveButton?.setOnClickListener(this)

        mNegativeButton = view.findViewById(R.id.negative_text)
        mNegativeButton?.setOnClickListener(this)

        mCloseButtonWithCollection = view.findViewById(R.id.collection_text)
        mCloseButtonWithCollection?.setOnClickListener(this)

        mDivider = view.findViewById(R.id.divider_line)
        // The divider and the collection button are always shown or hidden together, by the same
        // flag.
        mDivider?.visibility = if (mShowCollectionButton) View.VISIBLE else View.GONE

        mCloseButtonWithCollection?.visibility =
            if (mShowCollectionButton) View.VISIBLE else View.GONE
    }

    private fun show(activity: Activity) {
        // The layout choice uses the same style flag as the gradient check, so the new-style
        // layout never receives the gradient title.
        mPopup =
            KwaiDialogBuilder(activity, "episodeRetainDialog").setOnViewStateCallback(
                object : PopupInterface.OnViewStateCallbackAdapter() {
                    override fun getLayoutId(): Int {
                        return if (UI2.isNewRecStyle()) R.layout.episode_coin_retain_dialog_2
                        else R.layout.episode_coin_retain_dialog
                    }

                    override fun onViewCreated(popup: Popup, contentView: View) {
                        onViewCreate(contentView)
                    }
                }).setBackground(
                ColorDrawable(
                    Color.parseColor("#CC000000")
                )
            ).setOnVisibilityListener(this).setOnCancelListener { _, _ ->
                Utils.runOnUiThread(
                    mCloseRunnable
                )
            }.show()

        // Logged once per show call, right after the popup is asked to show.
        logShowEvent()
    }

    /**
     * Each branch dismisses first, then posts its runnable to the UI thread, then logs the label
     * read from string resources. A null view or any other id does nothing.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.positive_button) {
            mPopup?.dismiss()
            Utils.runOnUiThread(mCloseRunnable)
            val text = view.context.getString(R.string.episode_coin_retain_dialog_positive_text)
            logClickEvent(text)

        } else if (view?.id == R.id.negative_text) {
            mPopup?.dismiss()
            Utils.runOnUiThread(mExitRunnable)
            val text = view.context.getString(R.string.episode_coin_retain_dialog_negative_text)
            logClickEvent(text)

        } else if (view?.id == R.id.collection_text) {
            mPopup?.dismiss()
            Utils.runOnUiThread(mCollectionAndExitRunnable)
            val text = view.context.getString(R.string.episode_coin_retain_dialog_collect_text)
            logClickEvent(text)
        }
    }

    companion object {
        fun showGoldCoinAwardDialog(
            activity: Activity?,
            amount: Int,
            timeLength: Int,
            exitRunnable: Runnable?,
            collectionAndExitRunnable: Runnable?,
            closeRunnable: Runnable?,
            showCollectionButton: Boolean
        ) {
            var activity = activity
            // A null activity falls back to the current activity from ActivityContext. Nothing is
            // shown when neither is available or the activity is finishing.
            if (activity == null) {
                activity = ActivityContext.getInstance().currentOptimizeActivity
            }

            if (activity == null || activity.isFinishing) {
                return
            }
            // A new instance is made on each call, so no state from an earlier popup carries over.
            val environmentOpenDialog = EpisodeRetainCoinDialog()
            environmentOpenDialog.mExitRunnable = exitRunnable
            environmentOpenDialog.mCollectionAndExitRunnable = collectionAndExitRunnable
            environmentOpenDialog.mCloseRunnable = closeRunnable
            environmentOpenDialog.mAmount = amount
            environmentOpenDialog.mTimeLength = timeLength
            environmentOpenDialog.mShowCollectionButton = showCollectionButton
            // The fields must be assigned before this call, because onViewCreate reads mAmount,
            // mTimeLength and mShowCollectionButton when the popup's view is created.
            environmentOpenDialog.show(activity)
        }
    }
}
