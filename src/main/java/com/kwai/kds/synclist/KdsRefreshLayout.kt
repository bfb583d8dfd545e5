/*
 * Extends CustomRefreshLayout so that it tells React Native when it takes over a touch gesture,
 * and so that disallow-intercept requests also reach its own parent, which keeps nested scrolling
 * coordinated. Both overrides first defer to PatchProxy.
 */
package com.kwai.kds.synclist

import android.content.Context
import android.view.MotionEvent

import com.kwai.library.widget.refresh.CustomRefreshLayout
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

import com.facebook.react.uimanager.events.NativeGestureUtil

/**
 * 自定义 RefreshLayout，处理嵌套滚动时的触摸事件拦截
 */
class KdsRefreshLayout(context: Context) : CustomRefreshLayout(context) {

    // 拦截成功时，将该事件交给 BitcodeUpdater 处理
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val patchResult = PatchProxy.applyOneRefs(
            ev,
            this,
            KdsRefreshLayout::class.java,
            "1"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // notifyNativeGestureStarted tells React Native that a native view has taken the gesture,
        // so JS touch handlers get a cancel instead of carrying on.
        if (super.onInterceptTouchEvent(ev)) {
            NativeGestureUtil.notifyNativeGestureStarted(this, ev)
            return true
        }
        return false
    }

    // 将不允许拦截的请求继续传递给父布局
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (PatchProxy.applyVoidBoolean(
                KdsRefreshLayout::class.java,
                "2",
                this,
                disallowIntercept
            )
        ) {
            return
        }

        super.requestDisallowInterceptTouchEvent(disallowIntercept)
        // Forwarded to the parent as well, whatever the base class does with the request, so outer
        // containers stop intercepting too.
        parent?.requestDisallowInterceptTouchEvent(disallowIntercept)
    }
}
