/*
 * Shows the home tab of a debug tool and reports a tab-show event whenever that tab becomes
 * visible on screen. onViewCreated hooks onVisibleCallback onto the root view so that scrolling
 * from hidden to shown reports, and onResume reports again if the view is already on screen. Both
 * paths test visibility with isInScreen and send the event through reportTabShowEvent. View tags
 * hold the shared state: one marks the hook as installed and another keeps the last visibility
 * seen.
 */
package com.kuaishou.krn.debug.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.debug.R
import com.kuaishou.krn.debug.reportDebugToolShowEvent
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

@Keep
class KdsDebugHomeFragment : KdsDebugPageFragment(R.layout.layout_kds_debug_home) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, KdsDebugHomeFragment::class.java, "3")) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        onVisibleCallback(view) {
            reportTabShowEvent()
        }
    }

    /**
     * Returns the patched result as a String when one is given, otherwise the tool-name string
     * resource.
     */
    override fun registerPageName(): String {
        val result = PatchProxy.apply(this, KdsDebugHomeFragment::class.java, "2")
        return if (result != PatchProxyResult::class.java) {
            result as String
        } else {
            getString(R.string.krn_outside_debug_tool)
        }
    }

    private fun reportTabShowEvent() {
        if (PatchProxy.applyVoid(this, KdsDebugHomeFragment::class.java, "5")) {
            return
        }
        val content = HashMap<String, String>()
        val tabName = getString(R.string.krn_outside_debug_tool)
        content.put("tabName", tabName)

        // Serializes with the gson from KrnManager's common params, giving JSON with one key,
        // tabName, whose value is the resource text.
        val extra = KrnManager.get().commonParams.gson.toJson(content)
        reportDebugToolShowEvent(extra)
    }

    override fun onResume() {
        if (PatchProxy.applyVoid(this, KdsDebugHomeFragment::class.java, "4")) {
            return
        }
        super.onResume()
        val homeView = view

        // The view is null before it is created or after it is destroyed, and no event is sent in
        // that case.
        if (homeView != null && isInScreen(homeView)) {
            reportTabShowEvent()
        }
    }

    private fun isInScreen(view: View): Boolean {
        val result = PatchProxy.applyOneRefs(view, this, KdsDebugHomeFragment::class.java, "1")
        return if (result != PatchProxyResult::class.java) {
            result as Boolean
        } else {
            // All three checks must pass; getLocalVisibleRect returns false when the view is fully
            // clipped, even if it is attached and VISIBLE.
            ViewCompat.isAttachedToWindow(view) && // 检查是否添加到窗口
                    view.visibility == View.VISIBLE && // 检查可见性
                    view.getLocalVisibleRect(Rect()) // 检查是否在当前视图中可见
        }
    }

    /**
     * 确保在 view 可见时返回 callback，该方法只会执行一次
     */
    fun onVisibleCallback(view: View, callback: () -> Unit) {
        if (PatchProxy.applyVoidTwoRefs(view, callback, this, KdsDebugHomeFragment::class.java, "6")) {
            return
        }
        // The cur_visible tag ensures the scroll hook is installed at most once per view.
        if (view.getTag(R.id.cur_visible) == true) {
            return
        }
        // Tag key for the last visibility seen, kept apart from the cur_visible marker.
        val checkVisibilityKey = -208931566
        val checkVisibility = object : () -> Unit {
            override fun invoke() {
                if (PatchProxy.applyVoid(this, javaClass, "1")) {
                    return
                }
                // Reports only when the view moves into view. Example: first check visible reports
                // and stores true; hidden stores false with no report; visible again reports once
                // more. If the first check finds the view hidden, the tag stays null until it is
                // shown.
                val tag = view.getTag(checkVisibilityKey) as? Boolean
                if (tag == null) {
                    if (isInScreen(view)) {
                        callback()
                        view.setTag(checkVisibilityKey, true)
                    }
                } else {
                    if (tag != isInScreen(view)) {
                        if (isInScreen(view)) {
                            callback()
                        }
                        view.setTag(checkVisibilityKey, isInScreen(view))
                    }
                }
            }
        }

        // 创建滚动监听
        val onScrollChangedListener = object : ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                if (PatchProxy.applyVoid(this, javaClass, "1")) {
                    return
                }
                checkVisibility()
            }
        }
        // Every scroll in the view tree runs the visibility check, so reports follow scrolling,
        // not just lifecycle events.
        view.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener)

        // 设置 OnAttachStateChangeListener 来处理添加和移除
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {
                // 不需要处理
            }

            override fun onViewDetachedFromWindow(v: View?) {
                if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")) {
                    return
                }
                // view 移除时去掉滚动的监听
                if (v != null) {
                    val observer = v.viewTreeObserver
                    // The observer can be dead after the tree changes, and removing a listener
                    // from it would throw, so the removal is skipped then.
                    if (observer.isAlive) {
                        observer.removeOnScrollChangedListener(onScrollChangedListener)
                    }
                    // Removes this listener too, so cleanup runs once; cur_visible stays true, so
                    // a later call for the same view does not hook it again.
                    view.removeOnAttachStateChangeListener(this)
                }
            }
        })
        view.setTag(R.id.cur_visible, true)
    }

}
