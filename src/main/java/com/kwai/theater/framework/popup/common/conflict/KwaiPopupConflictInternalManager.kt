/*
 * Decides which popup may show in an activity: each FragmentActivity gets its own
 * PopupConflictViewModel holding a priority-keyed map of weakly held callbacks and the priority
 * now on screen. A popup calls checkPopupShowNow first, and if it is refused it stays registered
 * and waits. When the showing popup goes away, removePopupAndShowNext drops it and calls
 * continueToShow, on the main thread, on the highest-priority callback that is still reachable and
 * whose isValid() returns true.
 */
package com.kwai.theater.framework.popup.common.conflict

import android.os.Handler
import android.os.Looper
import androidx.annotation.UiThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 弹窗互斥管理
 */
@UiThread
@API(level = APIAccessLevel.PUBLIC)
object KwaiPopupConflictInternalManager {
    //未定义
    const val LEVEL_UNSET = -1

    //气泡默认优先级
    const val LEVEL_POPUP_BUBBLE = 500

    //弹窗默认优先级
    const val LEVEL_POPUP_DIALOG = 1000
    private const val TAG = "Popup#KwaiPopupConflictInternalManager"
    /**
     * One shared factory is enough because it keeps no state and builds a fresh
     * PopupConflictViewModel on each create.
     */
    private val FACTORY: PopupConflictViewModel.Factory = PopupConflictViewModel.Factory()

    class PopupConflictViewModel : ViewModel() {
        // Keyed by priority, so a second callback with the same priority replaces the first; weak
        // values let a discarded popup be collected and later pruned by findNext.
        private var mConflictCallbackMap: LinkedHashMap<Int, WeakReference<KwaiPopupConflictPriorityCallback>> =
            LinkedHashMap<Int, WeakReference<KwaiPopupConflictPriorityCallback>>()

        // 当前正在显示的弹窗的优先级，LEVEL_UNSET代表未显示；否则为某个弹窗正在显示
        private var mCurrentPriority = LEVEL_UNSET

        @Synchronized
        fun removePopupAndShowNext(callback: KwaiPopupConflictPriorityCallback, force: Boolean) {
            Logger.i(
                TAG,
                "removePopupAndShowNext: " + force + " " + callback.priority
            )
            if (force) {
                // With force, a different live callback under this priority means the caller is
                // not the shown one, so the whole call is ignored. Without force the map is
                // untouched, so this callback can be picked again if isValid() still returns true.
                val registered = mConflictCallbackMap[callback.priority]?.get()
                if (registered != null && registered !== callback) {
                    return
                }
                mConflictCallbackMap.remove(callback.priority)
            }
            consumeNext()
        }

        // 辅助方法：获取当前最大的优先级（O(n)操作，理论上n应该很少）
        private fun getMaxPriority(): Int {
            // LEVEL_UNSET on an empty map, which is below both default levels, so the first popup
            // passes the priority test.
            return mConflictCallbackMap.keys.maxOrNull() ?: LEVEL_UNSET
        }

        @Synchronized
        fun checkPopupShowNow(callback: KwaiPopupConflictPriorityCallback): Boolean {
            val maxPriority = getMaxPriority()
            val priority = callback.priority
            val curPriority = priority
            mConflictCallbackMap[curPriority] = WeakReference<KwaiPopupConflictPriorityCallback>(callback)

            // 只有当前优先级 >= 最大优先级时才显示
            if (curPriority >= maxPriority && (mCurrentPriority == LEVEL_UNSET || mCurrentPriority == priority)) {
                // Example: a 1000 dialog is showing and a 500 bubble checks in; the max is 1000,
                // so it gets false but stays queued, and once the dialog is removed consumeNext
                // shows it. A repeat check at the current priority is allowed.
                mCurrentPriority = priority
                Logger.i(
                    TAG,
                    "checkPopupShowNow show $callback priority$mCurrentPriority"
                )
                return true
            }
            Logger.i(
                TAG,
                "checkPopupShowNow not show because $callback priority$mCurrentPriority is showing!"
            )
            return false
        }

        // 在主线程显示下一个有效弹窗，没有则重置当前优先级
        private fun consumeNext() {
            val findNext = findNext()
            Logger.i(
                TAG, "consumeNext: " + findNext + "}"
            )
            if (null == findNext) {
                mCurrentPriority = LEVEL_UNSET
                return
            }
            mCurrentPriority = findNext.priority
            // Runs inline when already on the main thread, otherwise it is posted; the chosen
            // callback stays in the map until it is removed.
            runOnUIThread { findNext.continueToShow() }
        }

        /**
         * 找到从高到底优先级的第一个有效弹窗
         */
        private fun findNext(): KwaiPopupConflictPriorityCallback? {
            if (mConflictCallbackMap.isEmpty()) return null

            //从高到低
            for (pri in mConflictCallbackMap.keys.sortedByDescending { it }) {
                // Loops over a sorted copy of the keys, so removing entries inside the loop is
                // allowed; collected callbacks and those whose isValid() returns false are pruned
                // as they are passed over.
                val reference = mConflictCallbackMap[pri]
                val callback = reference?.get()
                if (null != callback && callback.isValid()) {
                    return callback
                }
                //无效的直接移除
                mConflictCallbackMap.remove(pri)
            }
            return null
        }

        @Synchronized
        public override fun onCleared() {
            // Called when the owning activity goes away for good, dropping its whole queue.
            mCurrentPriority = LEVEL_UNSET
            mConflictCallbackMap.clear()
        }

        @API(level = APIAccessLevel.PUBLIC)
        class Factory : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PopupConflictViewModel() as T
            }
        }

        companion object {
            private val mUiHandler = Handler(Looper.getMainLooper())

            private fun runOnUIThread(runnable: Runnable) {
                if (Thread.currentThread() == mUiHandler.looper.thread) {
                    runnable.run()
                } else {
                    mUiHandler.post(runnable)
                }
            }
        }
    }

    private fun getViewModel(activity: FragmentActivity): PopupConflictViewModel {
        // The activity as ViewModelStoreOwner gives each activity its own queue, kept across
        // configuration changes.
        val viewModelProvider = ViewModelProvider(activity, FACTORY)
        return viewModelProvider[PopupConflictViewModel::class.java]
    }

    /**
     * 传Activity的弱引用，避免内存泄露，
     *
     */
    @JvmStatic
    @JvmOverloads
    fun removePopupAndShowNext(
        activityRef: Reference<FragmentActivity>,
        callback: KwaiPopupConflictPriorityCallback,
        force: Boolean = true
    ): Unit? {
        val activity: FragmentActivity? = activityRef.get()
        // Null, with no effect, when the activity has already been collected; Unit otherwise.
        return activity?.let {
            removePopupAndShowNext(it, callback, force)
        }
    }

    /**
     * 取消弹窗，并显示下一个值得显示的弹窗（消费不代表一定会影响队列）
     * @param force 是否强制消费（影响队列）
     * 警告：强制消费时，callback必须是之前显示的那个弹窗
     */
    @JvmStatic
    @JvmOverloads
    fun removePopupAndShowNext(
        activity: FragmentActivity, callback: KwaiPopupConflictPriorityCallback,
        force: Boolean = true
    ) {
        getViewModel(activity).removePopupAndShowNext(
            callback,
            force
        )
    }

    /**
     * 尝试显示一个弹窗，会判断优先级弹窗是否更合适显示
     * 注意：并不是所有的弹窗都需要调用这个接口，而是需要调用 removePopupAndShowNext 的弹窗调这个，避免刚显示就隐藏了
     * @param activity 上下文
     * @param callback 回调用于后续 removePopupAndShowNext 等操作
     * @return 是否可以显示，并且返回的结果可能会在内部回调中生效
     * 还要注意要传递 callback，用于后续的展示操作
     */
    @JvmStatic
    fun checkPopupShowNow(
        activity: FragmentActivity,
        callback: KwaiPopupConflictPriorityCallback
    ): Boolean {
        // A false result does not drop the popup: it stays registered and may later receive
        // continueToShow.
        return getViewModel(activity).checkPopupShowNow(callback)
    }
}
