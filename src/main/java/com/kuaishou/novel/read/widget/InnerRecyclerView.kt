/*
 * Splits vertical drags between this list and its scrolling parent when enabled. A press blocks
 * parent interception; each move runs checkPosition against lastY, and at the first or last item a
 * drag past that end lets the parent intercept and drops the event. Up or cancel frees the parent.
 */
package com.kuaishou.novel.read.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.JvmOverloads

class InnerRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Y of the previous move kept inside the list; it is not updated on moves handed to the
     * parent.
     */
    private var lastY = 0f

    private var isToTop = true

    private var isToBottom = false

    /**
     * Off by default, so touches pass straight to RecyclerView until setHandleScrollConflict(true)
     * is called.
     */
    private var handleScrollConflict: Boolean = false

    fun setHandleScrollConflict(handleScrollConflict: Boolean) {
        this.handleScrollConflict = handleScrollConflict
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (!handleScrollConflict) {
            return super.dispatchTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val curY: Float = event.y
                checkPosition(curY)
                if (isToBottom || isToTop) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    // The event skips super, so the list does not scroll during this move.
                    return false
                } else {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                lastY = curY
            }
            MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun checkPosition(curY: Float) {
        // Requires a LinearLayoutManager; any other layout manager makes this cast throw.
        val manager = layoutManager as LinearLayoutManager
        isToTop = false
        isToBottom = false
        val firstVisibleItemPosition = manager.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
        if (layoutManager!!.childCount > 0) {
            // At the last item, a finger moving up (curY 480 < lastY 500) while content remains
            // above marks the bottom edge.
            if (lastVisibleItemPosition == manager.itemCount - 1) {
                if (canScrollVertically(-1) && curY < lastY) {
                    isToBottom = true
                }
            } else if (firstVisibleItemPosition == 0) {
                if (canScrollVertically(1) && curY > lastY) {
                    isToTop = true
                }
            }
        }
    }
}
