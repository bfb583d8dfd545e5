/*
 * Shows a bottom-sheet dialog where a logged-in user picks preference options, triggered by a
 * sticky EventBus popup event whose JSON payload is parsed into UserPreferencePopupInfo. The event
 * handler either schedules the dialog after a configured delay or, if another popup is on screen,
 * parks the data until the global popup listener reports that popup gone. Once shown, the dialog
 * binds a RecyclerView adapter that shares the mutable selected-id list with this presenter. The
 * confirm button is enabled only while that selection differs from the initial one, and pressing
 * it saves the categories through the save helper. Hiding the page or unbinding cancels a pending
 * show, and unbinding also cancels any in-flight save.
 */
package com.kwai.theater.component.home.tab.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kwai.theater.component.base.home.HomeTabHelper
import com.kwai.theater.component.base.home.RecTabChangeNotifier
import com.kwai.theater.component.base.popup.AppPopupEvent
import com.kwai.theater.component.base.popup.model.UserPreferencePopupInfo
import com.kwai.theater.component.home.R
import com.kwai.theater.component.home.popup.TubePreferencePopupAdapter
import com.kwai.theater.component.home.popup.TubePreferencePopupSaveHelper
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.visible.PageVisibleListener
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter
import com.kwai.theater.framework.popup.KwaiDialogBuilder
import com.kwai.theater.framework.popup.KwaiPopupGlobalStateManager
import com.kwai.theater.framework.popup.common.IPopupGlobalStateListener
import com.kwai.theater.framework.popup.common.Popup
import com.kwai.theater.framework.popup.common.PopupAnimatorFactory
import com.kwai.theater.framework.popup.common.PopupInterface
import com.kwai.theater.utility.Utils
import com.kwai.theater.utility.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TubePreferencePopupPresenter : HomeTabBasePresenter() {

    /**
     * When the page becomes hidden, a scheduled show is dropped and an open dialog is closed, so
     * the dialog never appears over a page the user has left.
     */
    private val mPageVisibleListener: PageVisibleListener =
        object : PageVisibleListenerAdapter() {

            override fun onPageInvisible() {
                cancelPendingShow()
                mPopup?.dismiss()
            }
        }

    /**
     * Tracks whether some other popup is on screen, so the event handler can defer its own dialog.
     * Events for this presenter's own popup id are ignored, so the dialog never blocks itself.
     */
    private val mPopupGlobalStateListener = object : IPopupGlobalStateListener {
        override fun onPopupShow(activity: Activity, popup: Popup) {
            if (popup.popupId == USER_PREFERENCE_POPUP_ID) return
            mOtherPopupShowing = true
        }

        // When the blocking popup closes, deferred data is cleared first and then scheduled, so it
        // is shown at most once and still goes through the usual delay.
        override fun onPopupDismiss(activity: Activity, popup: Popup) {
            if (popup.popupId == USER_PREFERENCE_POPUP_ID) return
            mOtherPopupShowing = false
            val pendingInfo = mPendingInfo ?: return
            mPendingInfo = null
            scheduleShowPopup(pendingInfo)
        }

        // A discarded popup is handled like a dismissed one, releasing any deferred data.
        override fun onPopupDiscard(activity: Activity, popup: Popup) {
            if (popup.popupId == USER_PREFERENCE_POPUP_ID) return
            mOtherPopupShowing = false
            val pendingInfo = mPendingInfo ?: return
            mPendingInfo = null
            scheduleShowPopup(pendingInfo)
        }
    }

    private var mInfo: UserPreferencePopupInfo? = null
    internal var mPopup: Popup? = null
    /**
     * Delayed show task, kept so it can be removed from the UI thread queue before it runs.
     */
    private var mPendingShowRunnable: Runnable? = null
    private var mOtherPopupShowing = false
    /**
     * Data that arrived while another popup was showing. Only the latest event is kept.
     */
    private var mPendingInfo: UserPreferencePopupInfo? = null
    private val mSaveHelper = TubePreferencePopupSaveHelper()
    /**
     * Navigation bar color saved on show and restored on dismiss. It is only written when the
     * current tab is one of the two slide tabs.
     */
    private var mNavigationBarColor = Color.WHITE

    // 原始选中的 id 集合
    private val mOriginalSelectedIds: Set<Int> by lazy {
        mutableSetOf<Int>().apply {
            mInfo?.preferences?.forEach { category ->
                category.options.forEach { option ->
                    if (option.selected) add(option.id)
                }
            }
        }
    }

    // 半页当前选中的 id 列表
    private val mSelectedIds: MutableList<Int> by lazy {
        // A mutable copy of the original ids. The same list instance is passed to the adapter, and
        // the selection callback reads it back for the count and for the enabled state.
        mOriginalSelectedIds.toMutableList()
    }

    override fun onBind() {
        super.onBind()
        // The state and visibility listeners are attached before EventBus registration.
        // Registering with a sticky subscriber can deliver an already-posted event right away, and
        // the handler reads mOtherPopupShowing.
        KwaiPopupGlobalStateManager.addListener(mPopupGlobalStateListener)
        mCallerContext.mFragmentPageVisibleHelper?.registerListener(mPageVisibleListener)
        EventBus.getDefault().register(this)
    }

    override fun onUnbind() {
        super.onUnbind()
        KwaiPopupGlobalStateManager.removeListener(mPopupGlobalStateListener)
        mCallerContext.mFragmentPageVisibleHelper?.unRegisterListener(mPageVisibleListener)
        EventBus.getDefault().unregister(this)
        // Removes a pending show so it cannot run against an unbound presenter. The save is also
        // cancelled, and state is cleared so a later bind starts fresh.
        cancelPendingShow()
        mSaveHelper.cancel()
        mPendingInfo = null
        mPopup = null
    }

    /**
     * Sticky delivery means an event posted before this presenter registered is still received on
     * register, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: AppPopupEvent?) {
        if (event == null || USER_PREFERENCE_POPUP_ID != event.popupId) return
        // A logged-out user returns before unregistering, so this subscriber keeps receiving later
        // events.
        if (!LoginManager.getInstance().isLogin) return
        // Unregistering here makes the popup a one-shot per bind, even if the payload below fails
        // to parse or has no preferences.
        EventBus.getDefault().unregister(this)
        // Malformed JSON throws inside runCatching and becomes null, which ends handling quietly.
        val info = runCatching {
            Gson().fromJson(
                event.popupData,
                UserPreferencePopupInfo::class.java,
            )
        }.getOrNull() ?: return
        if (info.preferences.isNullOrEmpty()) return
        // If another popup is visible, the data waits for the global listener's dismiss or discard
        // callback. Otherwise it is scheduled now.
        if (mOtherPopupShowing) {
            mPendingInfo = info
        } else {
            scheduleShowPopup(info)
        }
    }

    private fun scheduleShowPopup(info: UserPreferencePopupInfo) {
        // Cancelling first keeps at most one show task queued, so repeated calls restart the delay
        // rather than stacking dialogs.
        cancelPendingShow()
        val delayMs = ConfigManagerSingle.getInstance().userPrefDialogDelayMs()
        mPendingShowRunnable = Runnable {
            showPopup(info)
        }.also {
            Utils.runOnUiThreadDelay(it, delayMs.toLong())
        }
    }

    private fun cancelPendingShow() {
        mPendingShowRunnable?.let(Utils::removeUiThreadCallbacks)
        mPendingShowRunnable = null
    }

    private fun showPopup(info: UserPreferencePopupInfo) {
        val activity = mCallerContext.mFragment?.activity ?: return
        // The delayed task can fire after the host activity is gone, so a finishing or destroyed
        // activity, or a dialog that is already showing, aborts the show.
        if (activity.isFinishing || activity.isDestroyed) return
        if (mPopup?.isShowing == true) return
        mInfo = info
        // The height is 80 percent of the display. For example, 2400 px gives 1920 px, which
        // bindView applies to the content view.
        val dialogHeight = (ViewUtils.getDisplayHeight(activity) * 0.8f).toInt()
        mPopup = KwaiDialogBuilder(activity, USER_PREFERENCE_POPUP_ID)
            .setCancelable<KwaiDialogBuilder>(true)
            .setCanceledOnTouchOutside<KwaiDialogBuilder>(true)
            .setInAnimatorProvider<KwaiDialogBuilder>(PopupAnimatorFactory::createBottomDialogInAnimator)
            .setOutAnimatorProvider<KwaiDialogBuilder>(PopupAnimatorFactory::createBottomDialogOutAnimator)
            .setBackground<KwaiDialogBuilder>(
                ColorDrawable(
                    Color.parseColor(
                        "#80000000",
                    ),
                ),
            )
            .setOnViewStateCallback<KwaiDialogBuilder>(object : PopupInterface.OnViewStateCallbackAdapter() {
                override fun getLayoutId() = R.layout.dialog_tube_preference_popup

                override fun onViewCreated(popup: Popup, contentView: View) {
                    bindView(activity, contentView, dialogHeight)
                }

                // Clearing mPopup here lets a later showPopup pass its isShowing guard, and
                // cancelling the save stops its callbacks from touching a destroyed view.
                override fun onDestroyView(popup: Popup) {
                    mSaveHelper.cancel()
                    mPopup = null
                }
            })
            .setOnVisibilityListener<KwaiDialogBuilder>(object : PopupInterface.OnVisibilityListener {
                override fun onShow(popup: Popup) {
                    val curTabName = RecTabChangeNotifier.getInstance().currentSelectTabName
                    if ("REC_SLIDE_TUBE" == curTabName || "REC_SLIDE_GAME" == curTabName) {
                        mNavigationBarColor = activity.window.navigationBarColor
                        activity.window.navigationBarColor = Color.parseColor("#FFFFFF")
                    }
                }

                override fun onDismiss(popup: Popup, targetPosition: Int) {
                    val curTabName = RecTabChangeNotifier.getInstance().currentSelectTabName
                    if ("REC_SLIDE_TUBE" == curTabName || "REC_SLIDE_GAME" == curTabName) {
                        activity.window.navigationBarColor = mNavigationBarColor
                    }
                }
            })
            .show()
        // The show is logged right after show() is called on the builder.
        logShowEvent()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindView(
        activity: Activity,
        contentView: View,
        dialogHeight: Int,
    ) {
        // Without info nothing is bound. In practice showPopup sets mInfo before building the
        // dialog.
        val info = mInfo ?: return
        contentView.layoutParams?.let {
            it.height = dialogHeight
            contentView.layoutParams = it
        }
        val popupTitle = contentView.findViewById<TextView>(R.id.pref_popup_title)
        val downArrowBtn = contentView.findViewById<ImageView>(R.id.pref_popup_down_arrow)
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.pref_popup_recycler)
        val resetBtn = contentView.findViewById<FrameLayout>(R.id.pref_popup_reset_btn)
        val resetText = contentView.findViewById<TextView>(R.id.pref_popup_reset_text)
        val confirmBtn = contentView.findViewById<FrameLayout>(R.id.pref_popup_confirm_btn)
        val confirmText = contentView.findViewById<TextView>(R.id.pref_popup_confirm_text)

        popupTitle.setText(R.string.pref_popup_title)
        resetText.setText(R.string.pref_popup_reset)
        confirmText.text = if (mSelectedIds.isEmpty()) {
            activity.getString(R.string.pref_popup_confirm)
        } else {
            activity.getString(R.string.pref_popup_confirm_with_count, mSelectedIds.size)
        }

        // The horizontal gradient needs the title's real width. If layout is already done it is
        // applied at once; otherwise it waits for doOnLayout, because a width of 0 would give a
        // degenerate shader. CLAMP extends the end colors past the gradient range.
        if (ViewCompat.isLaidOut(popupTitle) && popupTitle.isLayoutRequested.not()) {
            val width = popupTitle.width.toFloat()
            val shader = LinearGradient(
                0f, 0f, width, 0f,
                intArrayOf(Color.parseColor("#8D2C2A"), Color.parseColor("#0D020D")),
                null,
                Shader.TileMode.CLAMP,
            )
            popupTitle.paint.shader = shader
            popupTitle.invalidate()
        } else {
            popupTitle.doOnLayout {
                val width = popupTitle.width.toFloat()
                val shader = LinearGradient(
                    0f, 0f, width, 0f,
                    intArrayOf(Color.parseColor("#8D2C2A"), Color.parseColor("#0D020D")),
                    null,
                    Shader.TileMode.CLAMP,
                )
                popupTitle.paint.shader = shader
                popupTitle.invalidate()
            }
        }

        val adapter = TubePreferencePopupAdapter(
            categories = info.preferences,
            selectedIds = mSelectedIds,
            onSelectionChanged = {
                // 选中项变化后刷新确认按钮文案与状态
                confirmText.text = if (mSelectedIds.isEmpty()) {
                    activity.getString(R.string.pref_popup_confirm)
                } else {
                    activity.getString(R.string.pref_popup_confirm_with_count, mSelectedIds.size)
                }
                updateConfirmBtnState(confirmBtn)
            },
        )
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        // Sets the initial state: with an untouched selection, the button starts disabled and
        // dimmed.
        updateConfirmBtnState(confirmBtn)
        downArrowBtn.setOnClickListener {
            logCloseClickEvent()
            mPopup?.dismiss()
        }
        // Reset clears both the shared id list and the selected flags on the option models. The
        // models are what gets saved, so both must change; notifyDataSetChanged redraws every row.
        resetBtn.setOnClickListener {
            mSelectedIds.clear()
            info.preferences.forEach { category ->
                category.options.forEach { option ->
                    option.selected = false
                }
            }
            adapter.notifyDataSetChanged()
            confirmText.text = activity.getString(R.string.pref_popup_confirm)
            updateConfirmBtnState(confirmBtn)
        }
        confirmBtn.setOnClickListener {
            // The guard returns early while the button is disabled, so no log or save runs for an
            // unchanged selection.
            if (!confirmBtn.isEnabled) return@setOnClickListener
            logConfirmClickEvent()
            // What is saved is info.preferences, the option models with their selected flags, not
            // mSelectedIds. On success the dialog closes; on failure it stays open with a toast so
            // the user can retry.
            mSaveHelper.save(
                categories = info.preferences,
                onSuccess = {
                    mPopup?.dismiss()
                },
                onError = {
                    Toast.makeText(activity, R.string.pref_popup_save_failed, Toast.LENGTH_SHORT).show()
                },
            )
        }
    }

    /**
     * Sets comparison ignores order and duplicates. With originals {3, 7}, a list of [7, 3] counts
     * as unchanged, so the button is disabled at alpha 0.5; [3] is a change, so the button is
     * enabled at alpha 1.
     */
    internal fun updateConfirmBtnState(confirmBtn: FrameLayout) {
        val enabled = (mSelectedIds.toSet() != mOriginalSelectedIds)
        confirmBtn.isEnabled = enabled
        confirmBtn.alpha = if (enabled) 1f else 0.5f
    }

    private fun logShowEvent() {
        val metaData = ShowMetaData.obtain()
            .setPageName(getConanLogPageName())
            .setElementName(POPUP_PREFERENCE_ELEMENT_NAME)
        ConanLogReporter.logElementShowEvent(metaData)
    }

    private fun logCloseClickEvent() {
        val metaData = ClickMetaData.obtain()
            .setPageName(getConanLogPageName())
            .setElementName(ELEMENT_BUTTON_PREFERENCE_CLOSE)
        ConanLogReporter.logClickEvent(metaData)
    }

    private fun logConfirmClickEvent() {
        val metaData = ClickMetaData.obtain()
            .setPageName(getConanLogPageName())
            .setElementName(ELEMENT_BUTTON_PREFERENCE_CONFIRM)
            .setElementParams(
                ConanLogExpParam.obtain()
                    .setTagIds(mSelectedIds)
                    .setTagNames(getTagNamesBySelectedIds())
                    .build(),
            )
        ConanLogReporter.logClickEvent(metaData)
    }

    private fun getConanLogPageName(): String = HomeTabHelper.getRecTabPageName()

    /**
     * Builds an id-to-name map across all categories; if an id repeats, the last option's name
     * wins. Names come out in selection order, and ids with no matching option are dropped by
     * mapNotNull.
     */
    private fun getTagNamesBySelectedIds(): List<String> {
        val idToName = mutableMapOf<Int, String>()
        mInfo?.preferences?.forEach { category ->
            category.options.forEach { option ->
                idToName[option.id] = option.name
            }
        }
        return mSelectedIds.mapNotNull { idToName[it] }
    }

    companion object {
        /**
         * This popup id names the dialog in the builder, filters incoming AppPopupEvents, and lets
         * the global listener skip this presenter's own popup.
         */
        private const val USER_PREFERENCE_POPUP_ID = "userPreferencePopup"

        private const val POPUP_PREFERENCE_ELEMENT_NAME = "USER_PREFERENCE_POPUP"

        private const val ELEMENT_BUTTON_PREFERENCE_CLOSE = "ELEMENT_BUTTON_PREFERENCE_CLOSE"

        private const val ELEMENT_BUTTON_PREFERENCE_CONFIRM = "ELEMENT_BUTTON_PREFERENCE_CONFIRM"
    }
}
