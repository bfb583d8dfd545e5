/*
 * Decides whether a popup callback may be shown right away. showPopupWithPriority takes the
 * callback's activity and checks it. A missing or finishing activity only logs a warning. A live
 * activity has its showed state reset and is handed to KwaiPopupConflictInternalManager. If that
 * manager allows it, continueToShow is called. The same callback is returned in every branch.
 */
package com.kwai.library.widget.popup.common.conflict

import androidx.annotation.UiThread
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.velbeno.utility.KLogger

/**
 * 监听 [KwaiPopupConflictInternalManager] 逻辑
 */
@API(level = APIAccessLevel.PUBLIC)
@UiThread
object KwaiPopupConflictManager {
    private const val TAG = "Popup#KwaiPopupConflictInternalManager"

    /**
     * 弹窗主动触发显示逻辑
     *
     * @param callback 目标弹窗
     */
    @JvmStatic
    fun showPopupWithPriority(callback: KwaiPopupConflictCallback): KwaiPopupConflictCallback {
        // When PatchProxy returns anything other than the PatchProxyResult class itself, that
        // value is returned and none of the body below runs.
        val patchProxyResult = PatchProxy.applyOneRefs(callback, null, KwaiPopupConflictManager::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as KwaiPopupConflictCallback
        }
        val context = callback.getActivity()
        if (context == null || context.isFinishing) {
            KLogger.w(TAG, "showPopupWithPriority: activity is not valid!! $callback")
        } else {
            KLogger.i(TAG, "showPopupWithPriority: $callback")
            callback.resetShowedState()
            // If checkPopupShowNow returns false, continueToShow is not called here, and the
            // callback is still returned unchanged.
            if (KwaiPopupConflictInternalManager.checkPopupShowNow(context, callback)) {
                callback.continueToShow()
            }
        }
        return callback
    }

    @API(level = APIAccessLevel.PUBLIC)
    interface PopupShowRunnable {
        fun onShow(callback: KwaiPopupConflictCallback)
    }
}
