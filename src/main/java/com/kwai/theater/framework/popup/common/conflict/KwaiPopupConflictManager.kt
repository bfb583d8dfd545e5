/*
 * Entry point for popup requests: a callback whose activity is null or finishing is only logged,
 * otherwise its shown state is reset and the internal manager decides whether it shows at once. If
 * that check passes, continueToShow runs immediately.
 */
package com.kwai.theater.framework.popup.common.conflict

import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import kotlin.jvm.JvmStatic

/**
 * KwaiPopupConflictManager 是一个全局单例，
 * 用于管理不同优先级的弹窗，同一时间只展示一个弹窗，当前弹窗移除后按优先级从高到低展示下一个弹窗
 */
@UiThread
@API(level = APIAccessLevel.PUBLIC)
object KwaiPopupConflictManager {
    private const val TAG = "Popup#KwaiPopupConflictInternalManager"

    /**
     * 开始进行弹窗，如果并发了弹窗请求，会以优先级高的为准去执行show 回调
     *
     * @param callback KwaiPopupConflictCallback
     */
    @JvmStatic
    fun showPopupWithPriority(callback: KwaiPopupConflictCallback): KwaiPopupConflictCallback {
        val activity = callback.activity
        // If the activity is null or finishing, only a warning is logged and the callback is
        // returned unshown. Every path returns the same callback object.
        if (activity == null || activity.isFinishing) {
            Logger.w(
                TAG,
                "showPopupWithPriority: activity is not valid!! $callback"
            )
        } else {
            Logger.i(TAG, "showPopupWithPriority: $callback")
            // The shown state is reset before the internal check, so the check sees the callback
            // in its reset state.
            callback.resetShowedState()
            // When this returns false, nothing more is done here.
            if (KwaiPopupConflictInternalManager.checkPopupShowNow(activity, callback)) {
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
