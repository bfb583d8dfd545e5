/*
 * Passes layout, invalidation and child-visibility calls on to the DanmakuView parent class only
 * when they are made on the main thread, and drops them otherwise. Dropped calls that must return
 * a value give false or null instead. Each guarded override asks checkThread first and calls super
 * only on true. Touch dispatch is refused while the view is disabled.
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
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML with only a context and attributes.
 */
class InfinityDanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    DanmakuView(context, attrs, defStyleAttr) {

    /**
     * True only when the current thread's looper is the main looper; a thread without a looper
     * gets null from myLooper, which never equals the main looper, so it also gets false.
     */
    private fun checkThread(): Boolean {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return false
        }
        return true
    }

    /**
     * Off the main thread this reports false, so the layout direction is treated as not resolvable
     * yet.
     */
    override fun canResolveLayoutDirection(): Boolean {
        if (checkThread()) {
            return super.canResolveLayoutDirection()
        }
        return false
    }

    override fun canResolveTextAlignment(): Boolean {
        if (checkThread()) {
            return super.canResolveTextAlignment()
        }
        return false
    }

    override fun childDrawableStateChanged(child: View?) {
        if (checkThread()) {
            super.childDrawableStateChanged(child)
        }
    }

    override fun getChildVisibleRect(
        child: View?,
        rect: Rect?,
        offset: Point?
    ): Boolean {
        if (checkThread()) {
            return super.getChildVisibleRect(child, rect, offset)
        }
        return false
    }

    override fun invalidate() {
        if (checkThread()) {
            super.invalidate()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun invalidateChildInParent(location: IntArray?, dirty: Rect?): ViewParent? {
        if (checkThread()) {
            return super.invalidateChildInParent(location, dirty)
        }

        return null
    }

    override fun invalidateDrawable(drawable: Drawable) {
        if (checkThread()) {
            super.invalidateDrawable(drawable)
        }
    }

    override fun invalidateOutline() {
        if (checkThread()) {
            super.invalidateOutline()
        }
    }

    override fun onDescendantInvalidated(child: View, target: View) {
        if (checkThread()) {
            super.onDescendantInvalidated(child, target)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        checkThread()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @Deprecated("Deprecated in Java")
    override fun requestFitSystemWindows() {
        if (checkThread()) {
            super.requestFitSystemWindows()
        }
    }

    /**
     * Off the main thread no layout pass is requested; a main-thread caller must request one.
     */
    override fun requestLayout() {
        if (checkThread()) {
            super.requestLayout()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun invalidate(rect: Rect?) {
        if (checkThread()) {
            super.invalidate(rect)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun invalidate(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        if (checkThread()) {
            super.invalidate(left, top, right, bottom)
        }
    }

    /**
     * A disabled view reports the event as unhandled and never passes it to the parent class or
     * its children.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled){
            return false
        }
        return super.dispatchTouchEvent(event)
    }

    companion object {
        private const val TAG = "InfinityDanmakuView"
    }
}
