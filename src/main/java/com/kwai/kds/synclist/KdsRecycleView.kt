/*
 * Extends RecyclerView so that, when it decides to intercept a touch, it reports a native gesture
 * start to React Native. On a move, it also stops its parent from intercepting later events, so
 * the drag scrolls this list.
 */
package com.kwai.kds.synclist

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.facebook.react.uimanager.events.NativeGestureUtil

class KdsRecycleView(context: Context) : RecyclerView(context) {

  override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
    val patchResult = PatchProxy.applyOneRefs(
      ev, this, KdsRecycleView::class.java, "1"
    )
    // PatchProxyResult's class object marks that no replacement result exists; any other value is
    // returned as the Boolean outcome.
    if (patchResult != PatchProxyResult::class.java) {
      return patchResult as Boolean
    }

    val res = super.onInterceptTouchEvent(ev)
    if (res) {
      // 自动埋点
      NativeGestureUtil.notifyNativeGestureStarted(this, ev)

      // 拦截，触发滑动的话，就阻止父View处理事件，列表内滑动
      if (ev != null && ev.action == MotionEvent.ACTION_MOVE) {
        parent.requestDisallowInterceptTouchEvent(true)
      }
    }
    return res
  }

}
