/*
 * Arbitrates between popups of one activity so that one priority level shows at a time. Each
 * FragmentActivity gets its own ConflictViewModel through ViewModelProvider, so the state lives in
 * the activity's view model store and is dropped in onCleared. A popup calls tryShow first; if
 * refused, it stays registered by priority. It is resumed through continueToShow when the showing
 * popup later calls removeAndShowNext. Callbacks are held weakly, with one callback per priority
 * value.
 */
package com.kwai.theater.framework.popup.common.conflict

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import comparison.DescendingOrder
import java.lang.ref.WeakReference

@API(level = APIAccessLevel.PUBLIC)
@UiThread
object PopupConflictManager {
    /**
     * One factory is shared by all activities.
     */
    private val FACTORY = ConflictViewModel.ConflictViewModelFactory()

    @JvmStatic
    fun tryShow(
        activity: FragmentActivity, callback: PopupCallback
    ): Boolean {
        // The callback is registered even when this returns false, so a later showNext can resume
        // it.
        return getViewModel(activity).checkShowNow(callback)
    }

    @JvmOverloads
    @JvmStatic
    fun removeAndShowNext(
        activity: FragmentActivity, callback: PopupCallback, closeCurrent: Boolean = false
    ) {
        // Pass closeCurrent as true to unregister the finished popup. Otherwise its entry stays,
        // and showNext may resume it again.
        getViewModel(activity).removeAndConsumeNext(callback, closeCurrent)
    }

    private fun getViewModel(activity: FragmentActivity): ConflictViewModel {
        return ViewModelProvider(activity, FACTORY).get(
            ConflictViewModel::class.java
        )
    }

    /**
     * Check whether the popup dialog to show is interrupted by the other.
     *
     *
     * 如果没有高优先级的弹窗显示中/未显示，则允许弹出，否则请稍后重试。
     */
    private class ConflictViewModel : ViewModel() {
        /**
         * Keyed by priority, so a later callback with the same priority replaces the earlier one.
         * Re-putting an existing key keeps its insertion position.
         */
        private val mConflictCallbackMap: MutableMap<Int, WeakReference<PopupCallback>>
        /**
         * Priority allowed to show now, or -1 when none.
         */
        private var currentPriority: Int

        init {
            currentPriority = -1
            mConflictCallbackMap = LinkedHashMap<Int, WeakReference<PopupCallback>>()
        }

        /**
         * Check whether the popup can show now.
         *
         * @param callback Current checking callback.
         * @return If true, the popup can show now.
         */
        @Synchronized
        fun checkShowNow(callback: PopupCallback): Boolean {
            val highestPriority = getHighestPriority()
            val priority = callback.priority
            mConflictCallbackMap[priority] = WeakReference<PopupCallback>(callback)
            // A popup may show when its priority is at least the value from getHighestPriority and
            // either nothing is current or the current priority equals its own. For example, with
            // an empty map, priority 10 compares with -1, passes and becomes current. A later
            // priority 20 is then refused because 10 is current.
            if (priority >= highestPriority) {
                if (currentPriority == -1 || currentPriority == priority) {
                    currentPriority = priority
                    Logger2.i(
                        "Popup#KwaiPopupConflictInternalManager",
                        "checkPopupShowNow show $callback priority$currentPriority"
                    )
                    return true
                }
            }
            Logger2.i(
                "Popup#KwaiPopupConflictInternalManager",
                "checkPopupShowNow not show because $callback priority$currentPriority is showing!"
            )
            return false
        }

        private fun showNext() {
            // The found callback's priority becomes current; with none found, the slot is freed
            // for the next tryShow.
            val callback = findNextCallback()
            Logger2.i(
                "Popup#KwaiPopupConflictInternalManager",
                "consumeNext: $callback}"
            )
            if (callback == null) {
                currentPriority = -1
                return
            }
            currentPriority = callback.priority
            // continueToShow runs inline on the main thread, otherwise it is posted there.
            runOnMain { resumeCallback(callback) }
        }

        private fun findNextCallback(): PopupCallback? {
            if (mConflictCallbackMap.isEmpty()) {
                return null
            }

            // Sorting a copy of the keys lets entries be removed inside the loop. Cleared or
            // invalid callbacks met before the first usable one are pruned.
            val sortedKeys = mConflictCallbackMap.keys.toList().sortedWith(DescendingOrder.descending())
            for (key in sortedKeys) {
                val callback = mConflictCallbackMap[key]?.get()
                if (callback != null && callback.isValid) {
                    return callback
                }
                mConflictCallbackMap.remove(key)
            }

            return null
        }

        private
        /**
         * 获取当前登记的第一个弹窗的优先级
         *
         * @return 当前登记的第一个弹窗的优先级，如果为-1，说明目前没有弹窗
         */
        fun getHighestPriority(): Int {
            // Returns the earliest-inserted key still present, since LinkedHashMap keys iterate in
            // insertion order.
            return mConflictCallbackMap.keys.firstOrNull() ?: -1
        }

        /**
         * Remove a callback from the list and show next.
         *
         * @param callback The callback to remove. And the next will be resumed.
         * @param closeCurrent If true, the callback is removed.
         */
        @Synchronized
        fun removeAndConsumeNext(callback: PopupCallback, closeCurrent: Boolean) {
            Logger2.i(
                "Popup#KwaiPopupConflictInternalManager",
                "removePopupAndShowNext: " + closeCurrent + " " + callback.priority
            )
            if (closeCurrent) {
                // Removal is by priority, so it drops whatever callback currently holds that
                // priority.
                mConflictCallbackMap.remove(callback.priority)
            }
            // showNext runs even when closeCurrent is false, so the same callback may be resumed
            // again.
            showNext()
        }

        @Synchronized
        override fun onCleared() {
            // Runs when the activity's view model store is cleared, dropping every waiting popup.
            currentPriority = -1
            mConflictCallbackMap.clear()
        }

        companion object {
            private val mainHandler = Handler(Looper.getMainLooper())
            private fun getMainHandler(): Handler {
                return mainHandler
            }

            private fun resumeCallback(callback: PopupCallback) {
                callback.continueToShow()
            }

            private fun runOnMain(runnable: Runnable) {
                if (Thread.currentThread() == getMainHandler().looper.thread) {
                    runnable.run()
                } else {
                    getMainHandler().post(runnable)
                }
            }
        }

        @API(level = APIAccessLevel.PUBLIC)
        class ConflictViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is ignored; the cast holds because getViewModel only requests
                // ConflictViewModel.
                return ConflictViewModel() as T
            }
        }
    }
}
