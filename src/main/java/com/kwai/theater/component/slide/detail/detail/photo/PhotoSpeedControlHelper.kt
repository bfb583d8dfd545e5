/*
 * Tests touch points against an optional slide rectangle and a list of views whose visible areas
 * exclude long press. Callers set the rectangle and add or remove views, then query each
 * MotionEvent; nothing is reset automatically.
 */
package com.kwai.theater.component.slide.detail.detail.photo

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.kwai.theater.core.log.Logger

class PhotoSpeedControlHelper(context: Context) {
    private val TAG = "PhotoSpeedControlHelper"

    /**
     * The system touch slop in pixels, read once at construction; this class itself never reads it
     * after logging.
     */
    var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var mSlideAreaRect: Rect? = null
    private var mLongPressIgnoreViews: MutableList<View> = mutableListOf()

    init {
        Logger.d(TAG, "init: mTouchSlop: $touchSlop")
    }

    fun setSlideAreaRect(l: Int, t: Int, r: Int, b: Int) {
        mSlideAreaRect = Rect(l, t, r, b)
        Logger.d(TAG, "setSlideAreaRect: $mSlideAreaRect")
    }

    fun addLongPressIgnoreView(view: View) {
        mLongPressIgnoreViews.add(view)
    }

    fun removeLongPressIgnoreView(view: View) {
        mLongPressIgnoreViews.remove(view)
    }

    fun clearLongPressIgnoreViews() {
        mLongPressIgnoreViews.clear()
    }

    fun isInSlideArea(event: MotionEvent): Boolean {
        // Returns false until setSlideAreaRect is called. Coordinates are truncated to ints; with
        // rect (0,0,100,100), x 99.8 becomes 99 and is inside, while x 100 is outside because
        // right and bottom are exclusive.
        if (mSlideAreaRect == null) {
            return false
        }
        val result = mSlideAreaRect?.contains(event.x.toInt(), event.y.toInt()) ?: false
        Logger.d(TAG, "isInSlideArea: $result")
        return result
    }

    fun isInLongPressIgnoreArea(event: MotionEvent): Boolean {
        // One scratch Rect is reused for every view in this call.
        val tempRect = Rect()
        mLongPressIgnoreViews.forEach {
            // Skips hidden views and views with no visible area; the global rect is compared with
            // event.x/y as given, so callers must pass events in that same coordinate space. The
            // first match wins.
            if (it.isShown && it.getGlobalVisibleRect(tempRect) &&
                tempRect.contains(event.x.toInt(), event.y.toInt())) {
                Logger.d(TAG, "isInLongPressIgnoreArea: true, view: ${it.id}")
                return true
            }
        }
        Logger.d(TAG, "isInLongPressIgnoreArea: false")
        return false
    }
}
