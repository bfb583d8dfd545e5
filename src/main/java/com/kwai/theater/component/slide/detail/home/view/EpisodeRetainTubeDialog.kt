/*
 * Shows a retention popup whose title is built from a reward amount and a time length, with a
 * horizontal list of other tubes below it. The user's choice goes back to the caller through an
 * exit or a close runnable. The companion entry point rejects a missing or finishing activity and
 * an empty tube list. It then copies the amount, time length, runnables and tubes onto a new
 * instance before calling show, which builds the popup with a fixed layout and logs a show event.
 * When the view is created, onViewCreate fills the title, sets the positive label by login state
 * and attaches the tube list; onClick routes each button to dismissal plus a runnable, or to the
 * login dialog.
 */
package com.kwai.theater.component.slide.detail.home.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.component.slide.detail.home.view.item.RecommendedTubesAdapter
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.utility.CollectionUtils
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils

class EpisodeRetainTubeDialog : PopupInterface.OnVisibilityListener,
    View.OnClickListener {
    private var mPopup: Popup? = null
    private var mTitleTextPrefix: TextView? = null
    private var mTitleTextAmount: TextView? = null
    private var mTitleTextSuffix: TextView? = null
    private var mTitleTextUnlogin: TextView? = null
    private var mTubeListRecyclerView: RecyclerView? = null
    private var mPositiveText: TextView? = null
    private var mNegativeText: TextView? = null
    private var mCloseButton: ImageView? = null
    /**
     * The dialog's own list of tubes: the companion fills it with clear plus addAll, and the same
     * list object is passed to the adapter.
     */
    private val mTubes: MutableList<TubeInfo> = ArrayList()
    /**
     * Both values come from the companion; if either is 0, onViewCreate shows the unlogin title
     * instead of the composed one.
     */
    private var mAmount = 0
    private var mTimeLength = 0
    private fun onViewCreate(rootView: View) {
        mPositiveText = rootView.findViewById(R.id.positive_text)
        if (mPositiveText != null) {
            // The label depends on login state when the view is created; onClick logs a label from
            // the same literal pair, but it reads login state again at click time.
            mPositiveText!!.text =
                if (LoginManager.getInstance().isLogin) "\u7ee7\u7eed\u89c2\u770b" else "\u767b\u5f55\u9886\u91d1\u5e01"
        }
        if (mPositiveText != null) {
            mPositiveText!!.setOnClickListener(this)
        }
        mNegativeText = rootView.findViewById(R.id.negative_text)
        if (mNegativeText != null) {
            mNegativeText!!.setOnClickListener(this)
        }
        mCloseButton = rootView.findViewById(R.id.close_icon)
        if (mCloseButton != null) {
            mCloseButton!!.setOnClickListener(this)
        }
        mTitleTextPrefix = rootView.findViewById(R.id.dialog_title_prefix)
        if (mTitleTextPrefix != null) {
            // A negative textSkewX slants the glyphs to the right, giving these title parts a
            // faux-italic look.
            mTitleTextPrefix!!.paint.textSkewX = -0.2f
        }
        mTitleTextAmount = rootView.findViewById(R.id.dialog_title_amount)
        mTitleTextSuffix = rootView.findViewById(R.id.dialog_title_suffix)
        if (mTitleTextSuffix != null) {
            mTitleTextSuffix!!.paint.textSkewX = -0.2f
        }
        mTitleTextUnlogin = rootView.findViewById(R.id.dialog_title_unlogin)
        if (mTitleTextUnlogin != null) {
            mTitleTextUnlogin!!.paint.textSkewX = -0.2f
        }
        // Zero in either value hides all three composed title parts and shows only the unlogin
        // title; the composed title needs both values non-zero.
        if (mTimeLength == 0 || mAmount == 0) {
            if (mTitleTextPrefix != null) {
                mTitleTextPrefix!!.visibility = View.GONE
            }
            if (mTitleTextAmount != null) {
                mTitleTextAmount!!.visibility = View.GONE
            }
            if (mTitleTextSuffix != null) {
                mTitleTextSuffix!!.visibility = View.GONE
            }
            if (mTitleTextUnlogin != null) {
                mTitleTextUnlogin!!.visibility = View.VISIBLE
            }
        } else {
            // Above 60 the value is divided by 60 with integer division and placed between one
            // pair of literals; otherwise it is used as is between the other pair. For example,
            // 150 gives 2 and 90 gives 1, while exactly 60 takes the second form and stays 60.
            val prexBody = if (mTimeLength > 60) {
                "\u770b\u5267" + mTimeLength / 60 + "\u5206\u949f\u9886 "
            } else {
                "\u770b\u5267" + mTimeLength + "\u79d2\u9886 "
            }
            if (mTitleTextPrefix != null) {
                mTitleTextPrefix!!.text = prexBody
            }

            if (mTitleTextPrefix != null) {
                mTitleTextPrefix!!.visibility = View.VISIBLE
            }
            if (mTitleTextAmount != null) {
                mTitleTextAmount!!.visibility = View.VISIBLE
            }
            // The amount is shown as plain decimal digits, so a rewardCoin of 100 becomes "100".
            var amount = mAmount.toString()
            if (mTitleTextAmount != null) {
                mTitleTextAmount!!.text = amount
            }
            if (mTitleTextSuffix != null) {
                mTitleTextSuffix!!.visibility = View.VISIBLE
            }
            if (mTitleTextUnlogin != null) {
                mTitleTextUnlogin!!.visibility = View.GONE
            }
        }
        mTubeListRecyclerView = rootView.findViewById(R.id.recommended_tube_list)
        if (mTubeListRecyclerView != null) {
            // A horizontal, non-reversed layout, so the tubes scroll sideways.
            mTubeListRecyclerView!!.layoutManager = LinearLayoutManager(
                rootView.context,
                RecyclerView.HORIZONTAL,
                false
            )
        }
        if (mTubeListRecyclerView != null) {
            // The adapter receives the shared list and the exit runnable, so mExitRunnable must
            // already be set when the view is created; the companion assigns it before show.
            mTubeListRecyclerView!!.adapter = RecommendedTubesAdapter(mTubes, mExitRunnable)
        }
        // The spacing is converted from dp to pixels for the current display density before being
        // passed to the decoration.
        val dividerWidth = ViewUtils.dip2px(rootView.context, 16f)
        val dividerHeight = ViewUtils.dip2px(rootView.context, 8f)
        val itemDecoration = LinearMarginItemDecoration(0, dividerWidth, dividerWidth, dividerHeight)
        if (mTubeListRecyclerView != null) {
            mTubeListRecyclerView!!.addItemDecoration(itemDecoration)
        }
    }

    /**
     * No cancel listener is registered here, so unlike EpisodeRetainCollectionDialog, a cancel
     * posts neither runnable. The dialog id matches the popup type used in both log events.
     */
    private fun show(currentActivity: Activity) {
        mPopup = KwaiDialogBuilder(
            currentActivity,
            "episodeRetainDialog"
        )
            .setOnViewStateCallback(object : PopupInterface.OnViewStateCallbackAdapter() {
                override fun getLayoutId(): Int {
                    return R.layout.episode_recommend_other_tubes_dialog
                }

                override fun onViewCreated(popup: Popup, rootView: View) {
                    onViewCreate(rootView)
                }
            })
            .setBackground(ColorDrawable(Color.parseColor("#CC000000")))
            .setOnVisibilityListener(this)
            .setDialogId("CONTENT")
            .show()
        logShowEvent()
    }

    /**
     * Dispatches by view id to positive_text, negative_text or close_icon; a null view or any
     * other id does nothing. Only the positive and negative buttons log a click.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == null || id != R.id.positive_text) {
            if (id == null || id != R.id.negative_text) {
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
                Utils.runOnUiThread(mExitRunnable)
                // The negative button always logs the same fixed literal, whatever the login
                // state.
                logClickEvent("\u653e\u5f03\u5956\u52b1")
            }
        } else {
            // When logged out, the positive button opens the login dialog on the framework's
            // current activity and dismisses the popup without posting either runnable. When
            // logged in, it dismisses and posts the close runnable, just as the close icon does.
            if (!LoginManager.getInstance().isLogin) {
                val activity =
                    ActivityContext.getInstance().currentOptimizeActivity
                val loginComponent =
                    ComponentsManager.get(LoginComponent::class.java) as LoginComponent
                loginComponent.goLoginDialog(activity, true)
                if (mPopup != null) {
                    mPopup!!.dismiss()
                }
            } else {
                if (mPopup != null) {
                    mPopup!!.dismiss()
                }
                Utils.runOnUiThread(mCloseRunnable)
            }
            // Login state is read again after the branch, so the logged label reflects the state
            // at this moment rather than the text the button displayed.
            logClickEvent(if (LoginManager.getInstance().isLogin) "\u7ee7\u7eed\u89c2\u770b" else "\u767b\u5f55\u9886\u91d1\u5e01")
        }
    }

    private fun logClickEvent(buttonText: String) {
        val clickMetaData = ClickMetaData.obtain()
            .setPageName("TUBE_PHOTO_DETAIL")
            .setElementName("TUBE_RETAIN_POPUP")
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setPopupType("CONTENT")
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
                    .setPopupType("CONTENT")
                    .build()
            )
        ConanLogReporter.logElementShowEvent(showMetaData)
    }

    /**
     * Assigned only by the companion before show, and null if the caller passes null.
     */
    private var mExitRunnable: Runnable? = null
    private var mCloseRunnable: Runnable? = null

    companion object {
        fun showRecommendOtherTubesDialog(
            currentActivity: Activity?,
            rewardCoin: Int,
            timeLength: Int,
            tubes: List<TubeInfo>,
            exitRunnable: Runnable?,
            closeRunnable: Runnable?
        ) {
            var currentActivity = currentActivity
            if (currentActivity == null) {
                currentActivity = ActivityContext.getInstance().currentOptimizeActivity
            }
            // A missing or finishing activity, or an empty tube list, returns without showing or
            // logging anything and without running either runnable.
            if (currentActivity == null || currentActivity.isFinishing) {
                return
            }
            if (CollectionUtils.isEmpty(tubes)) {
                return
            }
            val dialog = EpisodeRetainTubeDialog()
            dialog.mExitRunnable = exitRunnable
            dialog.mCloseRunnable = closeRunnable
            dialog.mAmount = rewardCoin
            dialog.mTimeLength = timeLength
            // Clearing the list on a fresh instance has no effect yet, but it keeps the list an
            // exact copy of the caller's tubes.
            dialog.mTubes.clear()
            dialog.mTubes.addAll(tubes)
            dialog.show(currentActivity)
        }
    }
}
