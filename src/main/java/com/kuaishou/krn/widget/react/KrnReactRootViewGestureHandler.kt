/*
 * Defines a touch-handling contract for a root view: intercept-disallow requests and MotionEvent
 * dispatch.
 */
package com.kuaishou.krn.widget.react

import android.view.MotionEvent

/**
 * KrnReactRootView 的 Touch 事件处理接口
 */
interface KrnReactRootViewGestureHandler {
  fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean)
  fun dispatchTouchEvent(ev: MotionEvent): Boolean
}
