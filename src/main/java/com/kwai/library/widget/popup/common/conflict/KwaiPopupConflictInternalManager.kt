/*
 * Decides, for each FragmentActivity, which prioritized popup may show now and which must wait.
 * The activity's ViewModelStore holds one PopupConflictViewModel, so every call for the same
 * activity shares its current priority and its map of waiting callbacks. checkPopupShowNow
 * registers a callback and answers whether it may show. removePopupAndShowNext drops a callback
 * and hands the screen to the highest remaining valid callback through continueToShow. The state
 * resets when the activity's store is cleared.
 */
package com.kwai.library.widget.popup.common.conflict

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.velbeno.utility.KLogger
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * 按优先级管理同一 Activity 内弹窗的冲突，优先级最高的弹窗先显示，其余弹窗等待依次显示
 */
@API(level = APIAccessLevel.PUBLIC)
@UiThread
object KwaiPopupConflictInternalManager {

    /**
     * Means no popup is showing; maxPriority also returns it when the map is empty.
     */
    const val LEVEL_UNSET = -1

    // 气泡优先级
    const val LEVEL_POPUP_BUBBLE = 500
    const val LEVEL_POPUP_DIALOG = 1000


    private const val TAG = "Popup#KwaiPopupConflictInternalManager"

    private val FACTORY = PopupConflictViewModel.Factory()

    private fun getViewModel(activity: FragmentActivity): PopupConflictViewModel {
        // ViewModelProvider returns the same instance for the same activity until its store is
        // cleared.
        return ViewModelProvider(activity, FACTORY)[PopupConflictViewModel::class.java]
    }


    /**
     * 根据设置的优先级是否显示当前的弹窗
     *
     * @param activity
     * @param callback
     * @return true 可显示，false 需要稍后显示
     */
    @JvmStatic
    fun checkPopupShowNow(
            activity: FragmentActivity,
            callback: KwaiPopupConflictPriorityCallback
    ): Boolean {
        return getViewModel(activity).checkPopupShowNow(callback)
    }

    /**
     * 移除当前弹窗并显示下一个优先级最高的弹窗
     *
     * @param activityRef
     * @param callback
     * @param isRemove 是否从等待列表中移除 callback
     */
    @JvmStatic
    @JvmOverloads
    fun removePopupAndShowNext(
            activityRef: Reference<FragmentActivity>,
            callback: KwaiPopupConflictPriorityCallback,
            isRemove: Boolean = true
    ) = activityRef.get()?.let { activity -> removePopupAndShowNext(activity, callback, isRemove) }

    /**
     * 移除当前弹窗并显示下一个优先级最高的弹窗
     *
     * @param activity
     * @param callback
     * @param isRemove 是否从等待列表中移除 callback
     */
    @JvmStatic
    @JvmOverloads
    fun removePopupAndShowNext(
            activity: FragmentActivity,
            callback: KwaiPopupConflictPriorityCallback,
            isRemove: Boolean = true
    ) {
        getViewModel(activity).removePopupAndShowNext(callback, isRemove)
    }

    class PopupConflictViewModel : ViewModel() {
        private var mCurrentPriority: Int = 0
        /**
         * Holds one entry per priority, so a new callback with a taken priority replaces the old
         * one. Weak references let cleared callbacks drop out in findNext.
         */
        private var mConflictCallbackMap: LinkedHashMap<Int, WeakReference<KwaiPopupConflictPriorityCallback>>

        init {
            mCurrentPriority = LEVEL_UNSET
            mConflictCallbackMap = LinkedHashMap()
        }


        @Synchronized
        fun checkPopupShowNow(callback: KwaiPopupConflictPriorityCallback): Boolean {
            // Read before the new callback is inserted, so it reflects only earlier registrations.
            val maxPriority = maxPriority
            val priority = callback.priority
            mConflictCallbackMap[priority] = WeakReference(callback)
            // Example: while 1000 is showing, a new 500 fails the first test and a new 1500 fails
            // the second, so both wait; a new 1000 shows and takes over that slot.
            if (priority >= maxPriority && (mCurrentPriority == LEVEL_UNSET || mCurrentPriority == priority)) {
                mCurrentPriority = priority
                KLogger.i(TAG, "checkPopupShowNow show $callback priority$mCurrentPriority")
                return true
            }
            KLogger.i(TAG, "checkPopupShowNow not show because $callback priority$mCurrentPriority is showing!")
            return false
        }

        private val maxPriority: Int
            private get() {
                val keySet: Set<Int> = mConflictCallbackMap.keys
                // An empty map gives LEVEL_UNSET (-1), so any priority of at least -1 passes the
                // first test.
                return keySet.maxOrNull() ?: LEVEL_UNSET
            }

        @Synchronized
        public override fun onCleared() {
            mCurrentPriority = LEVEL_UNSET
            mConflictCallbackMap.clear()
        }

        @Synchronized
        fun removePopupAndShowNext(callback: KwaiPopupConflictPriorityCallback, isRemove: Boolean) {
            KLogger.i(TAG, "removePopupAndShowNext: $isRemove ${callback.priority}")
            if (isRemove) {
                // If another live callback now holds this priority, nothing is removed and nothing
                // advances.
                val registered = mConflictCallbackMap[callback.priority]?.get()
                if (registered != null && registered !== callback) {
                    return
                }
                mConflictCallbackMap.remove(callback.priority)
            }
            // Also runs when isRemove is false; the callback then stays registered and can be
            // picked again.
            consumeNext()
        }

        private fun consumeNext() {
            val findNext = findNext()
            KLogger.i(TAG, "consumeNext: $findNext}")
            if (findNext != null) {
                // Set before continueToShow, so checks at this priority pass while lower and
                // higher ones wait.
                mCurrentPriority = findNext.priority
                runOnUIThread(Runnable { findNext.continueToShow() })
            } else {
                mCurrentPriority = LEVEL_UNSET
            }
        }

        private fun findNext(): KwaiPopupConflictPriorityCallback? {
            if (mConflictCallbackMap.isEmpty()) {
                return null
            }

            val keySet: Set<Int> = mConflictCallbackMap.keys
            // sorted() returns a copy, so removing entries inside the loop is allowed; for keys
            // {500, 1000}, 1000 is tried first.
            for (value in keySet.sorted().asReversed()) {
                val weekRef = mConflictCallbackMap[value]
                var callback: KwaiPopupConflictPriorityCallback? = null
                if (weekRef != null) {
                    callback = weekRef.get()
                }
                if (callback != null && callback.isValid()) {
                    return callback
                } else {
                    // Cleared or invalid callbacks are dropped as they are met.
                    mConflictCallbackMap.remove(value)
                }
            }
            return null
        }


        @API(level = APIAccessLevel.PUBLIC)
        class Factory : ViewModelProvider.Factory {

            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                // Returns a PopupConflictViewModel whatever class is requested.
                return PopupConflictViewModel() as T
            }
        }

        companion object {
            private val mUiHandler = Handler(Looper.getMainLooper())

            private fun runOnUIThread(runnable: Runnable) {

                // On the main thread the runnable runs at once, still inside the synchronized
                // caller; on any other thread it is posted to the main thread.
                if (Thread.currentThread() == mUiHandler.looper.thread) {
                    runnable.run()
                } else {
                    mUiHandler.post(runnable)
                }
            }
        }
    }
}
