/*
 * A vertical NestedScrollView that turns touch input and scroll changes into drag, momentum,
 * scroll, edge, content-size and state events sent through the shadow node's event emitter, with
 * offsets and sizes converted from px to dp. Touch handling sets isDragging and the dragging
 * state; on release it sets the momentum state and starts a 100 ms polling loop on a main-thread
 * handler. onScrollChanged uses isDragging and the last seen position to detect when momentum
 * begins and ends. The polling loop treats the scroll as ended once the position holds still
 * across one interval with no drag, then emits onScrollEnd and returns to idle. Content size comes
 * from the first child, or from the supplied getContentSize function for the scroll-end and
 * will-drag-end events.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView

import com.kwai.kcmp.component.kwui.android.component.scroller.ContentOffset
import com.kwai.kcmp.component.kwui.android.component.scroller.IKWUIScrollMethod
import com.kwai.kcmp.component.kwui.android.component.scroller.KWUIScrollNode
import com.kwai.kcmp.component.kwui.android.component.scroller.KWUIScrollProps
import com.kwai.kcmp.component.kwui.android.component.scroller.NestedScrollOptions
import com.kwai.kcmp.component.kwui.android.component.scroller.OnContentSizeChangeEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnDragBeginEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnDragEndEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnMomentumScrollBeginEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnMomentumScrollEndEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.OnScrollEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.ScrollEvent
import com.kwai.kcmp.component.kwui.android.component.scroller.ScrollState
import com.kwai.kcmp.component.kwui.android.utils.SizeUtil

/**
 * 增强版ScrollView，支持事件监听
 */
@SuppressLint("ViewConstructor")
class KWUIVerticalScrollView(
    context: Context,
    private val shadow: KWUIScrollNode,
    private val getContentSize: () -> Pair<Int, Int>
) : NestedScrollView(context), IKWUIScrollMethod {
    
    var nestedScrollOptions:NestedScrollOptions = NestedScrollOptions()
    /**
     * Posts to the main looper, so end-check runnables run on the same thread as touch and scroll
     * callbacks and read the tracking fields without locking.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    // 状态跟踪
    private var lastMomentumState: Boolean = false
    /**
     * Position from the previous onScrollChanged, in px; checkMomentumScroll compares the new
     * position against it, and the end-check runnable also rewrites it while a scroll is still
     * moving.
     */
    private var lastScrollX: Int = 0
    private var lastScrollY: Int = 0
    /**
     * Last reported content size in dp; it stays 0f until the first size check, which lets
     * checkContentViewSizeChanged skip its first reading.
     */
    private var lastContentWidth: Float = 0f
    private var lastContentHeight: Float = 0f
    /**
     * While true, scroll changes never count as momentum, and a pending end check that runs keeps
     * polling instead of ending.
     */
    var isDragging: Boolean = false
    /**
     * The single pending end-check runnable, or null; cancelScrollEndCheck removes it from the
     * handler before a new one is posted.
     */
    private var scrollEndRunnable: Runnable? = null

    // 0 空闲，1 拖动中，2 惯性滑动中
    private var currentScrollState: Int = 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        
        // 重置拖动状态
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // A fresh gesture starts with no drag. onTouchEvent sets the flag on the first down or
            // move event this view handles.
            isDragging = false
        }
        
        return super.onInterceptTouchEvent(ev)
    }

    override fun contentOffset(): ContentOffset {
        TODO("Not yet implemented")
    }

    override fun scrollTo(x: Float, y: Float, animated: Float) {
        TODO("Not yet implemented")
    }

    /**
     * The first down or move of a gesture sets the state to dragging (1), emits onDragBegin and
     * cancels any pending end check, so an earlier fling's end is not reported mid-drag. Up or
     * cancel sets the state to momentum (2) even when no fling follows; the end check later
     * returns it to idle.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (!isDragging) {
                isDragging = true
                updateScrollState(1)
                
                val offset = getOffsetDp()
                val contentSize = getContentSizeDp()
                shadow.eventEmitter.onDragBegin(
                    OnDragBeginEvent(
                        offset.first, offset.second,
                        contentSize.first, contentSize.second
                    )
                )
                cancelScrollEndCheck()
            }
            
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                updateScrollState(2)
                
                // onWillDragEnd goes out before onDragEnd, and it measures content through
                // getContentSize rather than calculateContentSize.
                emitWillDragEndEvent()
                val offset = getOffsetDp()
                val contentSize = getContentSizeDp()
                shadow.eventEmitter.onDragEnd(OnDragEndEvent(
                    offset.first, offset.second,
                    contentSize.first, contentSize.second
                ))
                // Snapshots the position now; if the view is still moving 100 ms later, the check
                // reschedules itself.
                scheduleScrollEndCheck()
                // props must be a KWUIScrollProps, or this cast throws; the delegate hears of the
                // drag end only after both drag-end events are sent and the end check is queued.
                val props = shadow.props as KWUIScrollProps
                props.delegate?.onEndDrag()
            }
        }
        
        return super.onTouchEvent(ev)
    }
    
    /**
     * checkMomentumScroll needs the previous position still in lastScrollX and lastScrollY, so
     * they are updated only after it runs; the edge check uses oldt to report only the step that
     * reaches an edge.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // 检查动量滚动状态
        checkMomentumScroll(l, t)
        
        // 更新滚动位置
        lastScrollX = l
        lastScrollY = t

        val offset = getOffsetDp()
        val contentSize = getContentSizeDp()
        // 触发滚动事件
        shadow.eventEmitter.onScroll(OnScrollEvent(
            offset.first, offset.second,
            contentSize.first, contentSize.second
        ))
        
        // 检查边界状态
        checkScrollBoundaries(oldt)
    }
    
    /**
     * After resizing, reports any content size change, then clips drawing to the view's new
     * 0,0,w,h rectangle.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        checkContentViewSizeChanged()
        
        // 设置裁剪区域
        clipBounds = Rect(0, 0, w, h)
    }
    
    /**
     * 计算内容尺寸
     */
    private fun calculateContentSize(): Pair<Int, Int> {
        // Content size in px comes from the first child only: its laid-out size, then its measured
        // size, then the furthest right and bottom edges among its own children, then this view's
        // size. A child not laid out but measured at 1080x3200 gives (1080, 3200); a zero-size
        // child whose subviews end at right 1080 and bottom 900 gives (1080, 900).
        val childCount = childCount
        if (childCount == 0) {
            return Pair(0, 0)
        }
        
        val child = getChildAt(0)
        
        // 优先使用已布局的尺寸，其次是测量尺寸
        if (child.width > 0 && child.height > 0) {
            return Pair(child.width, child.height)
        }
        
        if (child.measuredWidth > 0 && child.measuredHeight > 0) {
            return Pair(child.measuredWidth, child.measuredHeight)
        }
        
        // 如果是ViewGroup，尝试获取实际内容尺寸
        if (child is ViewGroup && child.childCount > 0) {
            var maxRight = 0
            var maxBottom = 0
            
            for (i in 0 until child.childCount) {
                val subChild = child.getChildAt(i)
                val right = subChild.right
                val bottom = subChild.bottom
                if (right > maxRight) maxRight = right
                if (bottom > maxBottom) maxBottom = bottom
            }
            
            if (maxRight > 0 && maxBottom > 0) {
                return Pair(maxRight, maxBottom)
            }
        }
        
        // 回退到ScrollView尺寸
        return Pair(width, height)
    }
    
    /**
     * 检查动量滚动状态
     */
    private fun checkMomentumScroll(newX: Int, newY: Int) {
        // Momentum means the position changed with no finger down. Released at y=500, a fling then
        // reports 540 while lastScrollY is 500, so onMomentumScrollBegin fires once; later true
        // results do nothing until a call sees no movement, which emits onMomentumScrollEnd.
        val isMomentum = !isDragging && (newX != lastScrollX || newY != lastScrollY)
        
        if (isMomentum != lastMomentumState) {
            if (isMomentum) {
                val offset = getOffsetDp()
                val contentSize = getContentSizeDp()
                shadow.eventEmitter.onMomentumScrollBegin(
                    OnMomentumScrollBeginEvent(
                        offset.first, offset.second,
                        contentSize.first, contentSize.second
                    )
                )
            } else {
                val offset = getOffsetDp()
                val contentSize = getContentSizeDp()
                shadow.eventEmitter.onMomentumScrollEnd(
                    OnMomentumScrollEndEvent(
                        offset.first, offset.second,
                        contentSize.first, contentSize.second
                    )
                )
            }
            lastMomentumState = isMomentum
        }
    }
    
    /**
     * 检查滚动边界
     */
    private fun checkScrollBoundaries(oldY: Int) {
        // Edges are checked only when content is taller than the view. With content 3000 px and
        // height 1000 px the bottom limit is 2000: a move from 1950 to 2000 emits onReachEnd, a
        // move from 40 to 0 emits onReachStart, and moves away from an edge emit nothing.
        val contentHeight = calculateContentSize().second
        
        if (contentHeight > height) {
            // 检查是否到达顶部
            if (scrollY <= 0 && oldY > 0) {
                emitReachStartEvent()
            }
            
            // 检查是否到达底部
            if (scrollY >= contentHeight - height && oldY < contentHeight - height) {
                emitReachEndEvent()
            }
        }
    }
    
    /**
     * 安排滚动结束检查
     */
    private fun scheduleScrollEndCheck() {
        // Replaces any earlier pending check, so at most one runnable is queued.
        cancelScrollEndCheck()

        val view = this@KWUIVerticalScrollView
        val checkX = view.scrollX
        val checkY = view.scrollY

        scrollEndRunnable = Runnable {
            // Ended only when the position equals the snapshot from 100 ms earlier and no drag is
            // active. onScrollChanged has already stored this position in lastScrollX and
            // lastScrollY, so checkMomentumScroll sees no movement and emits onMomentumScrollEnd
            // if momentum had begun; then come onScrollEnd and the idle state.
            if (view.scrollX == checkX && view.scrollY == checkY && !view.isDragging) {
                // 真正结束
                view.checkMomentumScroll(view.scrollX, view.scrollY)
                view.emitScrollEndEvent()
                view.updateScrollState(0)
            } else {
                // 更新状态并继续检查
                view.lastScrollX = view.scrollX
                view.lastScrollY = view.scrollY
                view.scheduleScrollEndCheck()
            }
        }

        scrollEndRunnable?.let {
            handler.postDelayed(it, SCROLL_END_CHECK_DELAY)
        }
    }
    
    /**
     * 取消滚动结束检查
     */
    private fun cancelScrollEndCheck() {
        scrollEndRunnable?.let {
            handler.removeCallbacks(it)
            scrollEndRunnable = null
        }
    }
    
    /**
     * 更新滚动状态
     */
    private fun updateScrollState(state: Int) {
        // Emits onScrollStateChanged only on a real transition, so repeated calls with the same
        // state send nothing.
        if (currentScrollState != state) {
            val oldState = currentScrollState
            currentScrollState = state
            emitScrollStateChangedEvent(oldState, state)
        }
    }
    
    /**
     * 获取偏移量(dp)
     */
    private fun getOffsetDp(): Pair<Float, Float> {
        // Offsets come from this view's own scrollX and scrollY.
        return Pair(
            SizeUtil.px2dpAsFloat(scrollX),
            SizeUtil.px2dpAsFloat(scrollY)
        )
    }
    
    /**
     * 获取内容尺寸(dp)
     */
    private fun getContentSizeDp(): Pair<Float, Float> {
        val size = calculateContentSize()
        return Pair(
            SizeUtil.px2dpAsFloat(size.first),
            SizeUtil.px2dpAsFloat(size.second)
        )
    }
    
    /**
     * 检查内容尺寸变化
     */
    private fun checkContentViewSizeChanged() {
        // Runs from onSizeChanged, when this view's own size changes. The first reading after 0x0
        // is stored without an event: going from 0x0 to 360x1200 dp only records the size, while a
        // later 360x1500 emits onContentSizeChange with the new size and current offset.
        if (childCount == 0) return
        
        val size = getContentSizeDp()
        val width = size.first
        val height = size.second
        
        if (lastContentWidth != width || lastContentHeight != height) {
            val oldWidth = lastContentWidth
            val oldHeight = lastContentHeight
            
            lastContentWidth = width
            lastContentHeight = height
            
            // 排除初始化时的无效尺寸
            if (oldWidth != 0f || oldHeight != 0f) {
                val offset = getOffsetDp()
                shadow.eventEmitter.onContentSizeChange(OnContentSizeChangeEvent(
                    offset.first, offset.second, width, height
                ))
            }
        }
    }
    
    // ========== 事件发射方法 ==========
    
    private fun emitReachStartEvent() {
        val contentSize = calculateContentSize()
        shadow.eventEmitter.emit("onReachStart", createScrollEvent(
            contentWidthPx = contentSize.first,
            contentHeightPx = contentSize.second
        ))
    }
    
    private fun emitReachEndEvent() {
        val contentSize = calculateContentSize()
        shadow.eventEmitter.emit("onReachEnd", createScrollEvent(
            contentWidthPx = contentSize.first,
            contentHeightPx = contentSize.second
        ))
    }
    
    /**
     * Takes its size from the constructor's getContentSize function, not from the first child as
     * onScroll and onReachEnd do.
     */
    private fun emitScrollEndEvent() {
        val contentSize = getContentSize()
        shadow.eventEmitter.emit("onScrollEnd", createScrollEvent(
            contentWidthPx = contentSize.first,
            contentHeightPx = contentSize.second
        ))
    }
    
    private fun emitWillDragEndEvent() {
        val contentSize = getContentSize()
        shadow.eventEmitter.emit("onWillDragEnd", createScrollEvent(
            contentWidthPx = contentSize.first,
            contentHeightPx = contentSize.second
        ))
    }
    
    private fun emitScrollStateChangedEvent(oldState: Int, newState: Int) {
        val state = ScrollState(newState)
        shadow.eventEmitter.emit("onScrollStateChanged", state)
    }
    
    /**
     * 创建基础滚动事件
     */
    private fun createScrollEvent(
        offsetXPx: Int = scrollX,
        offsetYPx: Int = scrollY,
        contentWidthPx: Int = 0,
        contentHeightPx: Int = 0,
        velocityX: Float = 0f,
        velocityY: Float = 0f
    ): ScrollEvent {
        // Offsets default to the current scroll position and all four lengths go from px to dp;
        // velocities default to 0f, and no caller here passes them.
        return ScrollEvent(
            offsetX = SizeUtil.px2dpAsFloat(offsetXPx),
            offsetY = SizeUtil.px2dpAsFloat(offsetYPx),
            contentWidth = SizeUtil.px2dpAsFloat(contentWidthPx),
            contentHeight = SizeUtil.px2dpAsFloat(contentHeightPx),
            velocityX = velocityX,
            velocityY = velocityY
        )
    }

    /**
     * With a 100 ms delay, the end of a scroll is reported at least 100 ms after movement stops.
     */
    companion object {


        // 延迟常量
        private const val SCROLL_END_CHECK_DELAY = 100L
    }
}
