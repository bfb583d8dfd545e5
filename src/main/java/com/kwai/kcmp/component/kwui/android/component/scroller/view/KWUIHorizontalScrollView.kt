/*
 * A horizontal scroll container that turns Android scroll, size and touch callbacks into events on
 * the scroll node's event emitter, with offsets and sizes converted from pixels to dp. Touch
 * handling tracks a drag flag and a scroll state: down or move enters state 1, and up or cancel
 * enters state 2. Releasing also starts a 100 ms polling check on the main-thread handler. That
 * check emits scroll end and returns to state 0 once the position stops changing. Each scroll
 * change emits a scroll event, detects momentum begin and end by comparing against the last
 * recorded position, and fires reach-start or reach-end when a boundary is crossed. Content size
 * comes from the first child, with fallbacks.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.kwai.kcmp.component.kwui.android.component.scroller.ContentOffset
import com.kwai.kcmp.component.kwui.android.component.scroller.IKWUIScrollMethod
import com.kwai.kcmp.component.kwui.android.component.scroller.KWUIScrollNode
import com.kwai.kcmp.component.kwui.android.component.scroller.KWUIScrollProps
import com.kwai.kcmp.component.kwui.android.component.scroller.OnContentSizeChangeEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnDragBeginEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnDragEndEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnMomentumScrollBeginEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnMomentumScrollEndEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnScrollEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.ScrollEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.ScrollState
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Horizontal scroll view.
 *
 * @suppress
 */
@SuppressLint("ViewConstructor")
class KWUIHorizontalScrollView(
    context: Context,
    private val shadow: KWUIScrollNode,
    private val getContentSize: () -> Pair<Int, Int>,
) : NestedHorizontalScrollView(context), IKWUIScrollMethod {
    override fun contentOffset(): ContentOffset = TODO("Not yet implemented")

    private var lastContentSizeCalculation: Long = 0
    private var contentSizeCache: Pair<Float, Float>? = null

    // 添加一个变量来跟踪滚动结束检测
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the single pending end check so it can be removed; scheduleScrollEndCheck cancels the
     * old one before posting, so this path keeps at most one queued.
     */
    private var scrollEndRunnable: Runnable? = null

    /**
     * Set by onTouchEvent on the first down or move of a gesture and cleared on up, cancel or a
     * new down; while it is true, position changes never count as momentum.
     */
    var isDragging = false
    /**
     * Whether the last momentum check saw momentum; begin and end events are emitted only when
     * this flips.
     */
    private var lastMomentumState = false
    /**
     * Position seen at the previous onScrollChanged or end-check poll; momentum is detected by
     * comparing the new position against these.
     */
    private var lastScrollX = 0
    private var lastScrollY = 0

    // 0: 空闲, 1: 拖动中, 2: 结束拖动后滑动中
    private var currentScrollState = 0

    /**
     * Last reported content size in dp; starting at 0 lets the first real measurement be recorded
     * without emitting a change event.
     */
    private var lastContentWidth: Float = 0f
    private var lastContentHeight: Float = 0f

    // 计算内容尺寸的帮助方法
    private fun calculateContentSize(): Pair<Int, Int> {
        // Tries, in order, the child's laid-out size, its measured size, the largest right and
        // bottom of its own children, then this view's size; each stage needs both values
        // positive. Example: child unmeasured, grandchildren with right 120 and 300 and bottom 50
        // and 40 gives (300, 50).
        if (childCount == 0) return Pair(0, 0)

        // 获取第一个子view的尺寸
        val childView = getChildAt(0)

        // 正确方式：直接使用view的宽高
        if (childView.width > 0 && childView.height > 0) {
            return Pair(childView.width, childView.height)
        }

        // 计算子view的测量尺寸
        if (childView.measuredWidth > 0 && childView.measuredHeight > 0) {
            return Pair(childView.measuredWidth, childView.measuredHeight)
        }

        // 如果是ViewGroup，尝试根据其直接子view的边界计算
        if (childView is ViewGroup && childView.childCount > 0) {
            var maxRight = 0
            var maxBottom = 0

            for (i in 0 until childView.childCount) {
                val child = childView.getChildAt(i)
                val childRight = child.right
                val childBottom = child.bottom

                if (childRight > maxRight) maxRight = childRight
                if (childBottom > maxBottom) maxBottom = childBottom
            }

            if (maxRight > 0 && maxBottom > 0) {
                return Pair(maxRight, maxBottom)
            }
        }

        // 默认返回当前view尺寸
        return Pair(width, height)
    }

    // 从可见的子View计算内容尺寸
    private fun calculateContentSizeFromChildren(container: ViewGroup): Pair<Int, Int> {
        // Same bound search as the last fallback above, but skips children that are not VISIBLE,
        // so INVISIBLE and GONE views do not widen the result.
        var maxRight = 0
        var maxBottom = 0

        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                val childRight = child.right
                val childBottom = child.bottom

                if (childRight > maxRight) maxRight = childRight
                if (childBottom > maxBottom) maxBottom = childBottom
            }
        }

        // 如果计算得到有效的值，就返回
        return if (maxRight > 0 && maxBottom > 0) {
            Pair(maxRight, maxBottom)
        } else {
            // 否则返回当前view尺寸
            Pair(width, height)
        }
    }

    /**
     * Momentum means not dragging and the position differs from the last recorded one. Example:
     * after release at x=200, a scroll to x=230 sees momentum and emits begin once. The end check
     * later passes lastScrollX itself, which reads as no movement and emits end.
     */
    private fun checkMomentumScroll(x: Int, y: Int) {
        // 判断是否在惯性滚动中
        val isMomentum = !isDragging && (x != lastScrollX || y != lastScrollY)

        // 如果状态发生变化，校验并发送对应事件
        if (isMomentum != lastMomentumState) {
            if (isMomentum) {
                // 惯性滚动开始
                val contentOffset = getOffsetDp()
                val contentSize = getContentSizeDp()
                shadow.eventEmitter.onMomentumScrollBegin(
                    OnMomentumScrollBeginEvent(
                        contentOffsetX = contentOffset.first,
                        contentOffsetY = contentOffset.second,
                        contentSizeWidth = contentSize.first,
                        contentSizeHeight = contentSize.second,
                    ),
                )
            } else {
                // 惯性滚动结束
                val contentOffset = getOffsetDp()
                val contentSize = getContentSizeDp()
                shadow.eventEmitter.onMomentumScrollEnd(
                    OnMomentumScrollEndEvent(
                        contentOffsetX = contentOffset.first,
                        contentOffsetY = contentOffset.second,
                        contentSizeWidth = contentSize.first,
                        contentSizeHeight = contentSize.second,
                    ),
                )
            }
            // Recording the classification makes repeated calls with the same result emit nothing.
            lastMomentumState = isMomentum
        }
    }

    /**
     * Reach start fires when the offset drops to 0 or below from a positive value. Reach end fires
     * when the maximum offset (content width minus view width) lies in oldX+1..scrollX, i.e. it
     * was reached while moving right. Example: content 1000, width 400, max 600; moving 580 to 600
     * fires. Moving 600 to 610 does not, since 600 is outside 601..610. Moving left gives an empty
     * range.
     */
    private fun checkScrollBoundaries(oldX: Int) {
        val currentContentSize = calculateContentSize().first
        val containerWidth = width

        // 确保内容大于容器才检查边界
        if (currentContentSize > containerWidth) {
            if (scrollX <= 0 && oldX > 0) {
                emitReachStartEvent()
            }
            // 从未到达末尾滚动到末尾时触发
            // 使用scrollX表示当前滚动位置
            if (currentContentSize - width in oldX + 1..scrollX) {
                emitReachEndEvent()
            }
        }
    }

    // 创建滚动事件，偏移和尺寸转换为dp
    private fun createScrollEvent(
        contentOffsetX: Int = scrollX,
        contentOffsetY: Int = scrollY,
        contentSizeWidth: Int = 0,
        contentSizeHeight: Int = 0,
        velocityX: Float = 0f,
        velocityY: Float = 0f,
    ) = ScrollEvent(
        SizeUtil.px2dpAsFloat(contentOffsetX),
        SizeUtil.px2dpAsFloat(contentOffsetY),
        SizeUtil.px2dpAsFloat(contentSizeWidth),
        SizeUtil.px2dpAsFloat(contentSizeHeight),
        velocityX,
        velocityY,
    )

    // 事件转发相关帮助方法
    private fun emitMomentumScrollBeginEvent() = emitScrollEvent("onMomentumScrollBegin")
    private fun emitMomentumScrollEndEvent() = emitScrollEvent("onMomentumScrollEnd")

    private fun emitReachStartEvent() = emitScrollEvent("onReachStart")
    private fun emitReachEndEvent() = emitScrollEvent("onReachEnd")

    /**
     * Named events go through the generic emit. Offset is the current scroll and size comes from
     * calculateContentSize, both converted to dp by createScrollEvent. Velocity stays 0.
     */
    private fun emitScrollEvent(eventName: String) {
        val contentSize = calculateContentSize()
        val event = createScrollEvent(
            contentSizeWidth = contentSize.first,
            contentSizeHeight = contentSize.second,
        )
        shadow.eventEmitter.emit(eventName, event)
    }

    /**
     * Size here comes from the constructor's getContentSize callback rather than
     * calculateContentSize, so it can differ from the size in other events.
     */
    private fun emitWillDragEndEvent() {
        val contentSize = getContentSize()
        val event = createScrollEvent(
            contentSizeWidth = contentSize.first,
            contentSizeHeight = contentSize.second,
        )
        shadow.eventEmitter.emit("onWillDragEnd", event)
    }

    private fun emitScrollEndEvent() {
        val contentSize = getContentSize()
        val event = createScrollEvent(
            contentSizeWidth = contentSize.first,
            contentSizeHeight = contentSize.second,
        )
        shadow.eventEmitter.emit("onScrollEnd", event)
    }

    /**
     * Snapshots the position, then after 100 ms compares again. If nothing moved and no drag is
     * active, it emits momentum end if needed and scroll end, then returns to state 0. Otherwise
     * it records the new position and polls again. Example: a fling from 200 to 260 within one
     * interval reschedules, and a later poll still at 260 finishes.
     */
    private fun scheduleScrollEndCheck() {
        // 取消所有已有的检测
        cancelScrollEndCheck()

        // 创建新的检测任务
        val startX = scrollX
        val startY = scrollY
        scrollEndRunnable = Runnable {
            if (scrollX == startX && scrollY == startY && !isDragging) {
                // 已确认滚动结束
                checkMomentumScroll(lastScrollX, lastScrollY)
                emitScrollEndEvent()
                updateScrollState(0)
            } else {
                // 还在滚动中，记录最新位置并再次调度检测
                lastScrollX = scrollX
                lastScrollY = scrollY
                scheduleScrollEndCheck()
            }
        }

        // 延迟100ms执行检测
        handler.postDelayed(scrollEndRunnable!!, 100)
    }

    /**
     * Clearing the reference makes a second cancel a no-op.
     */
    private fun cancelScrollEndCheck() {
        scrollEndRunnable?.let {
            handler.removeCallbacks(it)
            scrollEndRunnable = null
        }
    }

    private fun getContentSizeDp(): Pair<Float, Float> = calculateContentSize().let { (w, h) ->
        SizeUtil.px2dpAsFloat(w) to SizeUtil.px2dpAsFloat(h)
    }

    private fun getOffsetDp(): Pair<Float, Float> = SizeUtil.px2dpAsFloat(scrollX) to SizeUtil.px2dpAsFloat(scrollY)

    /**
     * Runs from onSizeChanged and compares sizes in dp. A change from a previous 0x0 is only
     * recorded. Example: 0x0 to 300x50 is silent, while 300x50 to 320x50 emits onContentSizeChange
     * with the new size and current offset.
     */
    private fun checkContentViewSizeChanged() {
        if (childCount == 0) return

        val newSize = getContentSizeDp()
        val newWidth = newSize.first
        val newHeight = newSize.second

        // 仅当尺寸真正变化时才触发事件
        if (lastContentWidth != newWidth || lastContentHeight != newHeight) {
            val oldWidth = lastContentWidth
            val oldHeight = lastContentHeight

            lastContentWidth = newWidth
            lastContentHeight = newHeight

            if (oldWidth != 0f || oldHeight != 0f) { // 避免初始化时触发
                val contentOffset = getOffsetDp()
                shadow.eventEmitter.onContentSizeChange(
                    OnContentSizeChangeEvent(
                        contentOffsetX = contentOffset.first,
                        contentOffsetY = contentOffset.second,
                        contentSizeWidth = newWidth,
                        contentSizeHeight = newHeight,
                    ),
                )
            }

            // 清除缓存的内容尺寸，以便下次计算时获取最新值
            contentSizeCache = null
        }
    }

    /**
     * Emits only when the state actually changes, so a repeated up or cancel while already in
     * state 2 sends nothing.
     */
    private fun updateScrollState(newState: Int) {
        if (currentScrollState != newState) {
            val oldState = currentScrollState
            currentScrollState = newState
            emitScrollStateChangedEvent(oldState, newState)
        }
    }

    private fun emitScrollStateChangedEvent(oldState: Int, newState: Int) {
        val scrollStateEvent = ScrollState(
            state = newState,
        )
        shadow.eventEmitter.emit("onScrollStateChanged", scrollStateEvent)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Clears the flag on every new gesture, including ones a child consumes; onTouchEvent sets
        // it on the first down or move event this view gets.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            isDragging = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The momentum check must run before lastScrollX and lastScrollY are overwritten, because it
     * compares the new position against them. Boundaries use the framework's oldX rather than the
     * stored values.
     */
    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)

        checkMomentumScroll(x, y)
        lastScrollX = x
        lastScrollY = y
        val contentOffset = getOffsetDp()
        val contentSize = getContentSizeDp()
        shadow.eventEmitter.onScroll(
            OnScrollEvent(
                contentOffsetX = contentOffset.first,
                contentOffsetY = contentOffset.second,
                contentSizeWidth = contentSize.first,
                contentSizeHeight = contentSize.second,
            ),
        )
        checkScrollBoundaries(oldX)
    }

    /**
     * Resetting clipBounds to the new size keeps drawing limited to the view's current area.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        checkContentViewSizeChanged()
        contentSizeCache = null

        // 当视图尺寸变化时，强制重新裁剪
        clipBounds = Rect(0, 0, w, h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // The flag makes this run once per gesture. Cancelling the pending end check stops a
            // touch during a fling from finalising the earlier scroll.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (!isDragging) {
                isDragging = true
                // 拖动中
                updateScrollState(1)
                val contentOffset = getOffsetDp()
                val contentSize = getContentSizeDp()
                shadow.eventEmitter.onDragBegin(
                    OnDragBeginEvent(
                        contentOffsetX = contentOffset.first,
                        contentOffsetY = contentOffset.second,
                        contentSizeWidth = contentSize.first,
                        contentSizeHeight = contentSize.second,
                    ),
                )
                // 当用户开始拖动时，取消任何可能的滚动结束检测
                cancelScrollEndCheck()
            }

            // Order matters: state 2, then willDragEnd, then dragEnd, then the end-check poll,
            // then the delegate's onEndDrag, so listeners see drag end before any scroll end.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                // 当拖动结束时，将状态设置为正在结束拖动
                updateScrollState(2)
                // 发送 willDragEnd 事件
                emitWillDragEndEvent()
                val contentOffset = getOffsetDp()
                val contentSize = getContentSizeDp()
                // 发送 dragEnd 事件
                shadow.eventEmitter.onDragEnd(
                    OnDragEndEvent(
                        contentOffsetX = contentOffset.first,
                        contentOffsetY = contentOffset.second,
                        contentSizeWidth = contentSize.first,
                        contentSizeHeight = contentSize.second,
                    ),
                )
                // 设置一个延迟检测以确定是否真的停止了
                scheduleScrollEndCheck()
                (shadow.props as KWUIScrollProps).delegate?.onEndDrag()
            }
        }
        // The base class still receives every event, so actual scrolling and flinging are handled
        // there and its result is returned.
        return super.onTouchEvent(ev)
    }

    override fun scrollTo(
        contentOffsetX: Float,
        contentOffsetY: Float,
        duration: Float,
    ) {
        TODO("Not yet implemented")
    }
}
