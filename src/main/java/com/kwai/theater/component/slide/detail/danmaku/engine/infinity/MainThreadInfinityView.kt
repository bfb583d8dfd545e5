/*
 * Checks on each call whether the current thread is on the main looper. Off that looper,
 * invalidation, layout requests, fit-system-windows requests and drawable-state changes are
 * dropped, and the query overrides answer false or null instead of consulting the view tree.
 * Measurement and touch dispatch do not depend on the thread.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import com.kwai.library.infinity.DanmakuView
import kotlin.jvm.JvmOverloads

/**
 * Danmaku view that ignores layout and invalidation requests coming from threads other than the main thread.
 */
class MainThreadInfinityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DanmakuView(context, attrs, defStyleAttr) {
    /**
     * A thread with no looper gets null from myLooper, so it counts as off the main thread.
     */
    val isMainThread: Boolean
        get() = Looper.getMainLooper() == Looper.myLooper()

    override fun canResolveLayoutDirection(): Boolean {
        return if (isMainThread) super.canResolveLayoutDirection() else false
    }

    override fun canResolveTextAlignment(): Boolean {
        return if (isMainThread) super.canResolveTextAlignment() else false
    }

    override fun childDrawableStateChanged(child: View?) {
        if (isMainThread) super.childDrawableStateChanged(child)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A disabled view consumes no touches on any thread; the presenter enables it each time it
        // is placed.
        return if (!isEnabled) {
            false
        } else super.dispatchTouchEvent(ev)
    }

    override fun getChildVisibleRect(child: View?, r: Rect?, offset: Point?): Boolean {
        // Off the main thread, the child is reported as not visible.
        return if (isMainThread) super.getChildVisibleRect(child, r, offset) else false
    }

    override fun invalidate() {
        if (isMainThread) super.invalidate()
    }

    @Deprecated("Deprecated in Java")
    override fun invalidate(r: Rect?) {
        if (isMainThread) super.invalidate(r)
    }

    @Deprecated("Deprecated in Java")
    override fun invalidate(l: Int, t: Int, r: Int, b: Int) {
        if (isMainThread) super.invalidate(l, t, r, b)
    }

    override fun invalidateDrawable(drawable: Drawable) {
        if (isMainThread) super.invalidateDrawable(drawable)
    }

    override fun invalidateOutline() {
        if (isMainThread) super.invalidateOutline()
    }

    @Deprecated("Deprecated in Java")
    override fun invalidateChildInParent(location: IntArray?, dirty: Rect?): ViewParent? {
        // Off the main thread, it returns null, so no parent is reported for the invalidation.
        return if (isMainThread) super.invalidateChildInParent(location, dirty) else null
    }

    override fun onDescendantInvalidated(child: View, target: View) {
        if (isMainThread) super.onDescendantInvalidated(child, target)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both branches make the same super call, so measurement runs on any thread.
        if (isMainThread) super.onMeasure(
            widthMeasureSpec,
            heightMeasureSpec
        ) else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun requestLayout() {
        if (isMainThread) super.requestLayout()
    }

    @Deprecated("Deprecated in Java")
    override fun requestFitSystemWindows() {
        if (isMainThread) super.requestFitSystemWindows()
    }

    companion object
}
